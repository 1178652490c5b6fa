/*
 * The account and password a login request submits.
 */
package net.renratec.easyql.springmvc.controller.dtos;

import lombok.Data;

@Data
public class LoginVo {
    private String account;
    private String pwd;
}
