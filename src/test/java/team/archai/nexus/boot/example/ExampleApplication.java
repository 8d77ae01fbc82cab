/*
 * Sample caller exposing login, current user and logout over HTTP. Login packs an AuthUserInfo
 * into the token as additional data, the user endpoint reads it back through the token header, and
 * logout ends the session by account. Startup registers the module's realm with Shiro, so token
 * logins are checked by parsing.
 */
package team.archai.nexus.boot.example;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import team.archai.nexus.boot.auth.entity.AuthUserInfo;
import team.archai.nexus.boot.auth.entity.JwtParam;
import team.archai.nexus.boot.auth.support.ShiroJwtRealm;
import team.archai.nexus.boot.auth.util.AuthUtil;
import team.archai.nexus.boot.tool.Tool;

/**
 * 示例应用: 只做调用方的部分, 给Shiro提供SecurityManager, 通过HTTP调用认证模块
 */
@SpringBootApplication
@RestController
public class ExampleApplication {

    @Resource
    private ShiroJwtRealm shiroJwtRealm;

    @PostConstruct
    public void init() {
        // Installs a process-wide SecurityManager holding only this realm; this must happen before
        // any login, and tests read the Shiro subject through the same static holder.
        SecurityUtils.setSecurityManager(new DefaultSecurityManager(shiroJwtRealm));
    }

    /**
     * 登录, 返回令牌
     */
    @PostMapping("/login")
    public String login(@RequestParam String account, @RequestParam Long id, @RequestParam List<String> roles) {
        AuthUserInfo user = AuthUserInfo.builder().id(id).account(account).roles(roles).build();
        // The account doubles as the credential, which logout later passes alone; each login gets
        // a fresh initialRandom.
        JwtParam param = JwtParam.builder().credential(account).subject("example")
                .initialRandom(Tool.uuid()).additional(user).build();
        return Tool.toStr(AuthUtil.login(param).getCredentials());
    }

    /**
     * 当前用户, 读取请求头Archai-Nexus-Nest-Token
     */
    @GetMapping("/user")
    public AuthUserInfo user() {
        // Without the token header this returns null, which Spring sends as an empty 200 response.
        return AuthUtil.authUserInfo();
    }

    /**
     * 注销
     */
    @PostMapping("/logout")
    public boolean logout(@RequestParam String account) {
        // Only the credential is set, and the test shows this is enough to end the login.
        return AuthUtil.logout(JwtParam.builder().credential(account).build());
    }

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
