package net.renratec.easyql.springmvc.service.bean;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 登录会话, kept in the cache under eapi_token_ + token
 */
@Data
public class OnlineInfo implements Serializable {
    private String account;
    private String token;
    private Date loginTime;
}
