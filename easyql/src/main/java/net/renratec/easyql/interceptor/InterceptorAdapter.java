/*
 * Base interceptor whose hooks do nothing and let the request go on, so a subclass overrides only
 * what it needs; output writes a message to the response with the mapper's encoding and content
 * type.
 */
package net.renratec.easyql.interceptor;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.mapping.QLCompileMapper;

public class InterceptorAdapter implements APIInterceptor {

    @Override
    public boolean preHandler(HttpServletRequest request, HttpServletResponse response, QlContext qlContext) throws IOException {
        return true;
    }

    @Override
    public void postHandler(HttpServletRequest request, HttpServletResponse response, QlContext qlContext) throws IOException {

    }

    protected void output(HttpServletResponse response, String message, QLCompileMapper qlDef) throws IOException {
        Writer writer = null;
        try {
            // Set before getWriter, since the servlet writer takes its charset when first
            // obtained; closing the writer in finally ends the response body.
            response.setCharacterEncoding(qlDef.getEncoding());
            response.setContentType(qlDef.getResponseMapper().getResponseType().getContentType());
            writer = response.getWriter();
            writer.write(message);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }

    }
}
