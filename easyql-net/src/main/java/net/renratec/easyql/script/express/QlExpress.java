package net.renratec.easyql.script.express;

/**
 * easy ql的语句分类
 *
 */
public interface QlExpress {


}
