/*
 * Exposes internal HTTP endpoints under "inner" for creating, editing, querying and deleting API
 * configurations and their groups. Every handler first calls the inherited checkLogin and returns
 * its result unchanged when it is non-null, so only logged-in callers reach ApiConfigService. The
 * service's results are returned as EasyQlResult, either wrapped with ok or passed through as-is.
 * The @ApiIgnore annotation keeps these endpoints out of the Springfox-generated API
 * documentation.
 */
package net.renratec.easyql.springmvc.controller;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.springmvc.BaseController;
import net.renratec.easyql.springmvc.controller.dtos.ApiConfigDTO;
import net.renratec.easyql.springmvc.controller.dtos.EasyQlResult;
import net.renratec.easyql.springmvc.service.ApiConfigService;
import net.renratec.easyql.springmvc.service.ParamHelper;
import net.renratec.easyql.springmvc.service.bean.ApiConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 内部服务,提供api配置新增、删除
 *
 *
 */
@RestController
@RequestMapping("inner")
@ApiIgnore
public class ApiConfigController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(ApiConfigController.class);

    @Autowired
    private ApiConfigService apiConfigService;

    @PostMapping(value = "config/submit")
    public EasyQlResult submit(@RequestBody ApiConfigDTO apiConfigDTO, HttpServletRequest request) {
        // The body is logged before the login check, so rejected requests are recorded too.
        log.info("request obj : {}", apiConfigDTO);
        EasyQlResult checkLoginResult = checkLogin(request);
        if (null != checkLoginResult) {
            return checkLoginResult;
        }

        // Checks run in a fixed order and stop at the first failure: path, name, apiType,
        // configType, then the body matching configType, then group. Each failure returns its own
        // error result.
        if (StringKit.isBlank(apiConfigDTO.getApiPath())) {
            return EasyQlResult.error("API \u8def\u5f84\u4e3a\u7a7a\uff0c\u8bf7\u8f93\u5165");
        }
        if (StringKit.isBlank(apiConfigDTO.getApiName())) {
            return EasyQlResult.error("API \u540d\u79f0\u4e3a\u7a7a\uff0c\u8bf7\u8f93\u5165");
        }

        // Null is tested first so the unboxing comparisons cannot throw. Only 1 and 2 are
        // accepted, for example 3 is rejected.
        if (null == apiConfigDTO.getApiType() || (apiConfigDTO.getApiType() != 1 && apiConfigDTO.getApiType() != 2)) {
            return EasyQlResult.error("\u63a5\u53e3\u7c7b\u578b\u4e3a\u7a7a\u6216\u8005\u4e0d\u5408\u6cd5");
        }

        if (null == apiConfigDTO.getConfigType() || (apiConfigDTO.getConfigType() != 1 && apiConfigDTO.getConfigType() != 2)) {
            return EasyQlResult.error("\u811a\u672c\u7c7b\u578b\u4e3a\u7a7a\u6216\u8005\u4e0d\u5408\u6cd5");
        }

        // configType 1 requires commandJson and configType 2 requires configScript. The other
        // field is not checked, so it may be filled or empty.
        if (apiConfigDTO.getConfigType() == 1 && StringKit.isBlank(apiConfigDTO.getCommandJson())) {
            return EasyQlResult.error("JSON\u7ed3\u6784\u7684\u4ee3\u7801\u7247\u6bb5\u4e3a\u7a7a\uff0c\u8bf7\u8f93\u5165");
        }

        if (apiConfigDTO.getConfigType() == 2 && StringKit.isBlank(apiConfigDTO.getConfigScript())) {
            return EasyQlResult.error("Script\u7ed3\u6784\u7684\u4ee3\u7801\u7247\u6bb5\u4e3a\u7a7a\uff0c\u8bf7\u8f93\u5165");
        }

        if (StringKit.isNull(apiConfigDTO.getGroupId())) {
            return EasyQlResult.error("\u5206\u7ec4\u4e3a\u7a7a\uff0c\u8bf7\u8f93\u5165");
        }

        // A missing id means create and a present one means update. configType then picks the JSON
        // or script variant, for example id null with configType 2 calls addScriptConfig.
        if (StringKit.isNull(apiConfigDTO.getId())) {
            // 新增
            if (apiConfigDTO.getConfigType() == 1) {
                return apiConfigService.addJsonConfig(apiConfigDTO);
            } else {
                return apiConfigService.addScriptConfig(apiConfigDTO);
            }
        } else {
            // 编辑
            if (apiConfigDTO.getConfigType() == 1) {
                return apiConfigService.updateJsonData(apiConfigDTO);

            } else {
                return apiConfigService.updateScriptData(apiConfigDTO);
            }
        }
    }

    @PostMapping("/config/query")
    public EasyQlResult query(@RequestBody Map<String, Object> params, HttpServletRequest request) {
        EasyQlResult checkLoginResult = checkLogin(request);
        if (null != checkLoginResult) {
            return checkLoginResult;
        }
        // The params map goes to the service unchecked, and the resulting list is wrapped with ok.
        return EasyQlResult.ok(apiConfigService.query(params));
    }

    @PostMapping("/config/del/{id}")
    public EasyQlResult del(@PathVariable("id") Long id, HttpServletRequest request) {
        EasyQlResult checkLoginResult = checkLogin(request);
        if (null != checkLoginResult) {
            return checkLoginResult;
        }
        // Zero affected rows, such as for an unknown id, produces an error rather than ok.
        int row = apiConfigService.delete(id);
        if (row > 0) {
            return EasyQlResult.ok();
        }
        return EasyQlResult.error("\u5220\u9664\u8bb0\u5f55\u5931\u8d25");
    }

    @PostMapping("/config/get/{id}")
    public EasyQlResult get(@PathVariable("id") Long id, HttpServletRequest request) {
        EasyQlResult checkLoginResult = checkLogin(request);
        if (null != checkLoginResult) {
            return checkLoginResult;
        }
        // Ids above 99999999999 (eleven nines) are rejected before any query runs.
        if (id == null || id > 99999999999L) {
            return EasyQlResult.error("\u53c2\u6570\u9519\u8bef");
        }
        Map<String, Object> params = Utils.newMap();
        params.put("id", id);
        List<ApiConfig> list = apiConfigService.query(params);
        // The lookup reuses the generic query with only an id filter. An empty result gives an
        // error, and otherwise the first row is used.
        if (Utils.isEmpty(list)) {
            return EasyQlResult.error("Api\u914d\u7f6e\u4e0d\u5b58\u5728");
        }
        ApiConfig apiConfig = list.get(0);
        // The response has the shape produced by ParamHelper.convert2CallDTO, not the ApiConfig
        // entity itself.
        return EasyQlResult.ok(ParamHelper.convert2CallDTO(apiConfig));
    }

    @PostMapping("/config/select")
    public EasyQlResult selectTree(@RequestBody Map<String, Object> params, HttpServletRequest request) {
        EasyQlResult checkLoginResult = checkLogin(request);
        if (null != checkLoginResult) {
            return checkLoginResult;
        }
        // The service builds the whole EasyQlResult here, so this handler just passes it through.
        return apiConfigService.selectTree(params);
    }

    @PostMapping("/group/add")
    public EasyQlResult groupAdd(@RequestBody Map<String, Object> params, HttpServletRequest request) {
        EasyQlResult checkLoginResult = checkLogin(request);
        if (null != checkLoginResult) {
            return checkLoginResult;
        }
        // Group creation and editing pass the raw map straight to the service, which is
        // responsible for validating it.
        return apiConfigService.addGroup(params);
    }

    @PostMapping("/group/edit")
    public EasyQlResult groupEdit(@RequestBody Map<String, Object> params, HttpServletRequest request) {
        EasyQlResult checkLoginResult = checkLogin(request);
        if (null != checkLoginResult) {
            return checkLoginResult;
        }
        return apiConfigService.editGroup(params);
    }

}
