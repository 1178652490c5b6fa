/*
 * Chosen by Element.create for text beginning with an opening square bracket.
 */
package net.renratec.easyql.script.element;

import java.util.List;

/**
 * 列表元素
 *
 */
public class EList extends Element<List> {


	public EList(String origin, Integer line) {
		super(origin, line);
	}

}
