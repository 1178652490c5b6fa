/*
 * Collects interceptors in registration order and hands them out sorted by ascending order;
 * addInterceptor returns the holder so the caller can set its order afterward.
 */
package net.renratec.easyql.interceptor;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.renratec.easyql.kits.Utils;

public class InterceptorRegistry {

    private final List<InterceptorInfo> interceptorInfos = Utils.newList();

    public InterceptorInfo addInterceptor(APIInterceptor interceptor) {
        InterceptorInfo interceptorInfo = new InterceptorInfo(interceptor);
        this.interceptorInfos.add(interceptorInfo);
        return interceptorInfo;
    }

    public List<APIInterceptor> getInterceptors() {
        // Each call builds a new list; the stream sort is stable, so A, B, C registered with
        // orders 5, 0, 0 come out as B, C, A.
        return this.interceptorInfos.stream().sorted(new Comparator<InterceptorInfo>() {
            @Override
            public int compare(InterceptorInfo o1, InterceptorInfo o2) {
                return o1.getOrder() - o2.getOrder();
            }
        }).map(InterceptorInfo::getApiInterceptor).collect(Collectors.toList());
    }
}
