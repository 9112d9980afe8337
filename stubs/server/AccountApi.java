/*
 * Accounts of the stand-in server (part of the stand-in of the app's server, which can't be had).
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Accounts (name, password, phone, nickname) and the one the server has signed in: at first the
 * device's own account, whose user info StubServer answers (1001) and whose nickname a profile edit
 * (30011) changes. Actions: 30001 register with account and password, 30002 log in, 30003 register
 * or log in with a third-party account and the token its sign-in gave, 30004 send an SMS code to a
 * phone number, 50035 register (or log in) with a phone number and the code sent to it. Each
 * success signs the account in and answers its user info; a refusal answers REFUSED with a message.
 */
public final class AccountApi {
    static final int REGISTER = 30001;
    static final int LOGIN = 30002;
    static final int PLATFORM_REGISTER = 30003;
    static final int SMS_CODE = 30004;
    static final int PHONE_REGISTER = 50035;
    static final int REFUSED = 10004;
    static final int MIN_PASSWORD = 6;

    static final class Account {
        final long userId;
        final String name;
        String password;
        String phone;
        String nickName;

        Account(long userId, String name, String nickName) {
            this.userId = userId;
            this.name = name;
            this.nickName = nickName;
        }
    }

    private final StubServer server;
    private final Map<String, Account> byName = new LinkedHashMap<>();
    /** The last code sent to each phone number (what its owner reads off the SMS). */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private Account current;
    private long nextUserId = 200001L;

    AccountApi(StubServer server) {
        this.server = server;
    }

    /** The SMS code last sent to the phone number, or null. */
    public String smsCode(String phone) {
        synchronized (server) {
            return smsCodes.get(phone);
        }
    }

    JSONObject answer(int act, Map<String, String> p) {
        String name = p.getOrDefault("Account", "").trim();
        switch (act) {
            case REGISTER: {
                String password = p.getOrDefault("Password", "");
                if (name.isEmpty()) {
                    return StubServer.error(REFUSED, "Enter an account name");
                }
                if (password.length() < MIN_PASSWORD) {
                    return StubServer.error(REFUSED, "The password needs at least " + MIN_PASSWORD + " characters");
                }
                if (byName.containsKey(name)) {
                    return StubServer.error(REFUSED, "The account " + name + " already exists");
                }
                Account a = create(name, name);
                a.password = password;
                return signIn(a);
            }
            case LOGIN: {
                Account a = byName.get(name);
                if (a == null || a.password == null || !a.password.equals(p.get("Password"))) {
                    return StubServer.error(REFUSED, "Wrong account or password");
                }
                return signIn(a);
            }
            case PLATFORM_REGISTER: {
                if (name.isEmpty() || p.getOrDefault("Token", "").isEmpty()) {
                    return StubServer.error(REFUSED, "The sign-in gave no token");
                }
                String key = "p" + p.getOrDefault("Type", "0") + "_" + name;
                Account a = byName.get(key);
                return signIn(a != null ? a : create(key, name));
            }
            case SMS_CODE: {
                String phone = p.getOrDefault("Phone", "");
                if (!phone.matches("\\+?[0-9]{6,15}")) {
                    return StubServer.error(REFUSED, "Enter a valid phone number");
                }
                smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return StubServer.ok();
            }
            case PHONE_REGISTER: {
                String phone = p.getOrDefault("Phone", "");
                String code = smsCodes.get(phone);
                if (code == null || !code.equals(p.get("SMSCode"))) {
                    return StubServer.error(REFUSED, "Wrong SMS code");
                }
                smsCodes.remove(phone);
                Account a = byName.get(phone);
                if (a == null) {
                    a = create(phone, phone);
                    a.phone = phone;
                }
                return signIn(a);
            }
            default:
                return StubServer.error(StubServer.NOT_SERVED, "action " + act + " is not served");
        }
    }

    private Account create(String name, String nickName) {
        Account a = new Account(nextUserId++, name, nickName);
        byName.put(name, a);
        return a;
    }

    /** Makes the account the signed-in one, keeping the nickname of the one it replaces. */
    private JSONObject signIn(Account a) {
        if (current == null) {
            current = new Account(server.userId, null, server.nickName);
        }
        current.nickName = server.nickName;
        current = a;
        server.userId = a.userId;
        server.nickName = a.nickName;
        server.account = a.name;
        return server.userInfo();
    }
}
