package net.renratec.easyql.fun;

import java.util.List;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.IFunction;
import net.renratec.easyql.kits.Utils;

/**
 * <p>函数的公共基类</p>
 */
public abstract class AbstractQLFunction implements IFunction {

    protected List<String> fields = Utils.newList();

    /**
     * If args holds "(", the text before it names a nested function and the text up to the last
     * ")" is its argument. The nested function is parsed and appended to functions first, so it
     * comes before this one in the list. This function then parses what follows the last comma,
     * or the last ")" if there is none.
     */
    @Override
    public void parse(ExecutorFactory executorFactory, List<IFunction> functions, String args) {
        // 根据规则识别( 前面字符串如果存在FUNCTIONS, 执行分析
        String realArgs = args;
        int leftIndex = args.indexOf("(");
        if (leftIndex > -1) {
            int spIndex = args.lastIndexOf(",");
            if (spIndex == -1) {
                spIndex = args.lastIndexOf(")");
            }

            String funName = args.substring(0, leftIndex);
            String subArgs = args.substring(leftIndex + 1, args.lastIndexOf(")"));
            IFunction function = executorFactory.getFunction(funName);
            function.parse(executorFactory, functions, subArgs);

            realArgs = args.substring(spIndex + 1);
        }
        this.parse(realArgs);
        functions.add(this);
    }

    /**
     * 解析参数
     *
     * @param args 前缀参数
     */
    public abstract void parse(String args);

    /**
     * 复制对象，fields 列表也一并复制
     *
     * @return The cloned object
     * @throws CloneNotSupportedException If the object's/class's clone method fails
     * @see Cloneable
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone is shallow. Without a fresh list, the copy and the original would share and
        // change one fields list.
        AbstractQLFunction obj = (AbstractQLFunction) super.clone();
        List<String> tempFields = Utils.newList();
        this.fields.forEach(e -> tempFields.add(e));
        obj.fields = tempFields;
        return obj;
    }
}
