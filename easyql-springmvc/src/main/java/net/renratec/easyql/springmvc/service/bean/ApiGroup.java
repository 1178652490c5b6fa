package net.renratec.easyql.springmvc.service.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * e_api_group 的一行; published as a Swagger tag with its name and description only.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ApiGroup extends GroupTags {
    @JsonIgnore
    private Integer id;
    @JsonIgnore
    private String prefix;
}
