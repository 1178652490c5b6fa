/*
 * A tag's name and description, which ApiGroup inherits.
 */
package net.renratec.easyql.springmvc.service.bean;

import lombok.Data;

/**
 * Swagger 的 tag
 */
@Data
public class GroupTags {
    private String name;
    private String description;
}
