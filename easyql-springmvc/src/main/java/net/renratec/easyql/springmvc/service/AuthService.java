/*
 * Checks login credentials against the e_auth table with JdbcTemplate.
 */
package net.renratec.easyql.springmvc.service;

import java.util.List;

import net.renratec.easyql.kits.Utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class AuthService {
    private static final Logger log = LoggerFactory.getLogger(AuthService.class);

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Returns true when at least one row with status 1 matches both account and pwd exactly as
     * passed. Only the account column is read, and no row gives false.
     */
    public boolean valid(String account, String password) {
        StringBuilder querySql = new StringBuilder("select * from e_auth where status=1 and account=? and pwd=?");
        List<Object> params = Utils.newList();
        params.add(account);
        params.add(password);
        List<String> listResult = jdbcTemplate.query(querySql.toString(),
                params.toArray(),
                (rs, rowNum) -> rs.getString("account"));
        if (Utils.isNotEmpty(listResult)) {
            return true;
        }
        return false;
    }
}
