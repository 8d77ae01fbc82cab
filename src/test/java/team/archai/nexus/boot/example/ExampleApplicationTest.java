/*
 * Drives the example application through MockMvc and checks the module's effects on Shiro. Login
 * authenticates the thread's subject, the current user follows the token header, logout
 * unauthenticates the subject, and a malformed token fails realm login. MockMvc runs each request
 * on the test thread, so SecurityUtils.getSubject shows the subject those requests logged in or
 * out.
 */
package team.archai.nexus.boot.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.subject.Subject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import team.archai.nexus.boot.auth.constant.AuthConstant;
import team.archai.nexus.boot.auth.model.AuthenticatedInfo;
import team.archai.nexus.boot.auth.token.ShiroJwtAuth;

/**
 * 通过示例应用调用模块: 登录、当前用户、注销
 */
@SpringBootTest
@AutoConfigureMockMvc
class ExampleApplicationTest {

    @Autowired
    private MockMvc mvc;

    /**
     * Posts the form parameters and returns the response body, which is the token; any status
     * other than 200 fails the test.
     */
    private String login(String account, long id, String roles) throws Exception {
        return mvc.perform(post("/login").param("account", account).param("id", String.valueOf(id)).param("roles", roles))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
    }

    @Test
    void loginAuthenticatesShiroSubject() throws Exception {
        String token = login("alice", 1, "admin");
        Subject subject = SecurityUtils.getSubject();
        assertTrue(subject.isAuthenticated());
        // The principal is the AuthenticatedInfo parsed from the token, carrying the account as
        // credential and the token itself.
        AuthenticatedInfo principal = (AuthenticatedInfo) subject.getPrincipal();
        assertEquals("alice", principal.getCredential());
        assertEquals(token, principal.getToken());
    }

    @Test
    void currentUserComesFromTokenHeader() throws Exception {
        // Spring splits the comma-separated roles into a list, so "admin,dev" gives roles[1] equal
        // to "dev".
        String alice = login("alice", 1, "admin,dev");
        String bob = login("bob", 2, "guest");
        mvc.perform(get("/user").header(AuthConstant.TOKEN_HEADER, alice))
                .andExpect(jsonPath("$.id").value(1))
                .andExpect(jsonPath("$.account").value("alice"))
                .andExpect(jsonPath("$.roles[1]").value("dev"));
        // Bob logged in after Alice, yet Alice's header still returned Alice, so the user comes
        // from the header and not from the latest login.
        mvc.perform(get("/user").header(AuthConstant.TOKEN_HEADER, bob))
                .andExpect(jsonPath("$.id").value(2))
                .andExpect(jsonPath("$.account").value("bob"));
        // With no header, the response is 200 with an empty body, the null user.
        mvc.perform(get("/user")).andExpect(status().isOk()).andExpect(content().string(""));
    }

    @Test
    void logoutLeavesSubjectUnauthenticated() throws Exception {
        login("alice", 1, "admin");
        mvc.perform(post("/logout").param("account", "alice")).andExpect(content().string("true"));
        // Besides returning true, logout ends the Shiro authentication of this thread's subject.
        assertFalse(SecurityUtils.getSubject().isAuthenticated());
    }

    @Test
    void realmRefusesTokenThatDoesNotParse() {
        // The unparseable token makes the realm throw, and Shiro reports this to the caller as
        // AuthenticationException.
        ShiroJwtAuth auth = ShiroJwtAuth.builder().token("not-a-jwt").build();
        assertThrows(AuthenticationException.class, () -> SecurityUtils.getSubject().login(auth));
    }
}
