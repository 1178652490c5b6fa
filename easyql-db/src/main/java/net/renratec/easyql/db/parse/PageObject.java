/*
 * Carries page number, page size and the count query built for paging.
 */
package net.renratec.easyql.db.parse;

import lombok.Data;

@Data
public class PageObject {
	private Integer pageIndex;
	private Integer pageSize;
	private String  countSql;
}
