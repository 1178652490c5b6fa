package net.renratec.easyql.script.element;

/**
 * http地址
 *
 */
public class EHttp extends Element<String> {
	public EHttp(String origin, Integer line) {
		super(origin, line);
	}

}
