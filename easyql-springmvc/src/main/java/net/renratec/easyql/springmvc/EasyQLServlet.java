/*
 * Passes every HTTP request, whatever its method, to an EasyQlDispatcher, which writes the answer
 * itself.
 */
package net.renratec.easyql.springmvc;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.renratec.easyql.EasyQlDispatcher;
import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.QlConfiguration;
import net.renratec.easyql.mapping.EasyQlMappingFactory;

/**
 * 处理 easyql api 的请求. The dispatcher is built in init(), once the mapping factory has its type
 * support.
 */
public class EasyQLServlet extends HttpServlet {

    private final transient EasyQlMappingFactory mappingFactory;
    private final transient ExecutorFactory executorFactory;
    private final transient QlConfiguration qlConfiguration;
    /**
     * Not final because it is set only in init; service called before init would find it null.
     */
    private transient EasyQlDispatcher dispatcher;

    public EasyQLServlet(EasyQlMappingFactory mappingFactory, ExecutorFactory executorFactory, QlConfiguration qlConfiguration) {
        this.mappingFactory = mappingFactory;
        this.executorFactory = executorFactory;
        this.qlConfiguration = qlConfiguration;
    }

    @Override
    public void init() {
        // Built when the container initialises the servlet, so the dispatcher sees the mapping
        // factory as it stands then, not at construction.
        this.dispatcher = new EasyQlDispatcher(mappingFactory, executorFactory, qlConfiguration);
    }

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
        dispatcher.dispatcher(request, response);
    }
}
