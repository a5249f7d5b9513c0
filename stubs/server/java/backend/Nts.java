// Stands in for the Nts API (account, member, exchange shop, point mall, merchants) and its web pages.
// Envelope {code, msg, data}; success 1, no valid token on a user call 401.
package backend;

import static backend.BackendServer.esc;
import static backend.BackendServer.fail;
import static backend.BackendServer.html;
import static backend.BackendServer.msg;
import static backend.BackendServer.signed;
import static backend.Store.*;

import backend.BackendServer.Handler;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Nts {
    private final Store st;
    private final Map<String, Handler> api = new HashMap<>();
    private final Map<String, Handler> pages = new HashMap<>();

    Nts(Store st) {
        this.st = st;
        account();
        member();
        goldShop();
        superShop();
        merchants();
        pages();
    }

    Reply handle(Req r, String path) {
        if ("GET".equals(r.method) && pages.containsKey(path)) {
            boolean ok = "pointshop/user/wap".equals(path) ? signed(r) : signed(r, "token");
            if (!ok) return html(403, "签名错误", "<p>请求签名校验失败</p>");
            try {
                return (Reply) pages.get(path).run(r);
            } catch (BackendServer.Fail f) {
                return html(f.code == 401 ? 401 : 200, f.code == 401 ? "请先登录" : "提示", "<p>" + esc(f.getMessage()) + "</p>");
            }
        }
        Handler h = api.get(path);
        boolean upload = "user/upload".equals(path);
        BackendServer.Envelope env = (code, msg, data) -> map("code", upload ? (Object) String.valueOf(code) : code, "msg", msg, "data", data);
        if (h == null) return BackendServer.json(env.make(404, "接口不存在: " + path, null));
        boolean ok = upload ? signed(r, "token") : r.has("token") ? signed(r, "time", "token") : signed(r, "time") || signed(r, "time", "token");
        if (!ok) return BackendServer.json(env.make(0, "签名错误", null));
        return BackendServer.answer(h, r, env);
    }

    // ---- account: login, register, SMS, profile, recharge, messages, feedback ----

    private void account() {
        api.put("user/login", q -> {
            Map<String, Object> u = st.userByMobile(mobile(q.get("username")));
            if (u == null || s(u, "password").isEmpty() || !s(u, "password").equals(q.get("password"))) throw fail("账号或密码错误");
            return msg("登录成功", map("token", st.issue(u)));
        });
        api.put("user/loginByCode", q -> {
            String mobile = mobile(q.get("mobile"));
            Map<String, Object> u = st.userByMobile(mobile);
            if (u == null) throw fail("该手机号未注册");
            st.useCode(mobile, q.get("code"));
            return msg("登录成功", map("token", st.issue(u)));
        });
        api.put("user/register", q -> {
            String mobile = mobile(q.get("mobile"));
            if (!mobile.matches("1\\d{10}")) throw fail("手机号格式错误");
            if (st.userByMobile(mobile) != null) throw fail("该手机号已注册");
            if (q.get("password").isEmpty()) throw fail("请输入密码");
            Map<String, Object> parent = null;
            if (!q.get("rec_mobile").isEmpty()) {
                parent = st.userByMobile(mobile(q.get("rec_mobile")));
                if (parent == null) throw fail("推荐人不存在");
            } else if ("1".equals(s(st.obj("app_config"), "register_need_rec"))) {
                throw fail("请输入推荐人手机号");
            }
            if ("1".equals(s(st.obj("app_config"), "quick_force_authmobile"))) st.useCode(mobile, q.get("code"));
            Map<String, Object> u = st.newUser(mobile, q.get("password"), parent == null ? "" : s(parent, "id"));
            return msg("注册成功", map("token", st.issue(u)));
        });
        api.put("sms/send", q -> {
            String mobile = mobile(q.get("mobile"));
            if (!mobile.matches("1\\d{10}")) throw fail("手机号格式错误");
            // A live SMS endpoint would deliver the code to the handset; this stub only prints it
            // to standard output, and BackendServer.lastSmsCode returns the same value.
            System.out.println("[backend] sms/send " + mobile + " code " + st.newCode(mobile));
            return msg("验证码已发送", null);
        });
        api.put("user/changepwd", q -> {
            String mobile = mobile(q.get("mobile"));
            Map<String, Object> u = st.userByMobile(mobile);
            if (u == null) throw fail("该手机号未注册");
            if (q.get("newpassword").isEmpty()) throw fail("请输入新密码");
            st.useCode(mobile, q.get("code"));
            u.put("password", q.get("newpassword"));
            return msg("密码修改成功", null);
        });
        api.put("user/autoLoginGetMobile", q -> {
            String token = q.get("AccessToken");
            // This stub checks only the token's shape: "LOCAL-" followed by eleven digits starting
            // with 1 logs in as that number, and an unknown number gets a new account with an
            // empty password. A live one-click login would have its provider verify the token
            // before trusting the number.
            if (!token.startsWith("LOCAL-") || !token.substring(6).matches("1\\d{10}")) throw fail("一键登录失败");
            Map<String, Object> u = st.userByMobile(token.substring(6));
            if (u == null) u = st.newUser(token.substring(6), "", "");
            return msg("登录成功", map("token", st.issue(u)));
        });
        api.put("user/info", q -> userInfo(st.user(q)));
        api.put("user/reftoken", q -> map("token", st.issue(st.user(q))));
        api.put("user/changeinfo", q -> {
            Map<String, Object> u = st.user(q);
            if (!q.get("new_password").isEmpty()) {
                st.useCode(q.get("mobile").isEmpty() ? s(u, "mobile") : mobile(q.get("mobile")), q.get("sms_code"));
                u.put("password", q.get("new_password"));
            }
            if (!q.get("avatar").isEmpty()) u.put("avatar", q.get("avatar"));
            if (!q.get("nickname").isEmpty()) u.put("nickname", q.get("nickname"));
            return msg("修改成功", null);
        });
        api.put("user/upload", q -> {
            Map<String, Object> u = st.user(q);
            byte[] file = q.files.get("file");
            if (file == null || file.length == 0) throw fail("请选择文件");
            String name = q.fileNames.get("file");
            String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
            String path = "/image/upload/" + s(u, "id") + "_" + (st.files.size() + 1) + ext;
            st.files.put(path, file);
            return msg("上传成功", map("path", st.base + path));
        });
        api.put("pop/index", q -> st.obj("pop"));
        api.put("acct/getconfig", q -> st.obj("app_config"));
        api.put("mzcard/payment", q -> {
            Map<String, Object> card = first(st.list("cards"), c -> s(c, "cardname").equals(q.get("cardname")));
            if (card == null || !s(card, "cardpass").equals(q.get("cardpass"))) throw fail("卡号或密码错误");
            if ("1".equals(s(card, "used"))) throw fail("该卡已使用");
            Map<String, Object> u = st.userByMobile(mobile(q.get("username")));
            if (u == null) throw fail("用户不存在");
            u.put("fbalance", money(d(s(u, "fbalance")) + d(s(card, "balance"))));
            u.put("fgold", num(d(s(u, "fgold")) + d(s(card, "gold"))));
            if (!s(card, "expdate").isEmpty()) u.put("expireddate", s(card, "expdate"));
            card.put("used", "1");
            card.put("user_id", s(u, "id"));
            return msg("充值成功", map("balance", s(u, "fbalance"), "cardbalance", s(card, "balance"), "user_gold", s(u, "fgold"),
                    "gold", s(card, "gold"), "expdate", s(u, "expireddate")));
        });
        api.put("pointshop/user/poplist", q -> {
            st.user(q);
            return map("data", page(st.list("messages"), q));
        });
        api.put("mzagent/mz_acct/info", q -> st.obj("service"));
        api.put("pointshop/user/FeedBacklist", q -> {
            Map<String, Object> u = st.user(q);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> f : page(feedbacks(u), q)) out.add(question(u, f));
            return map("data", out);
        });
        api.put("pointshop/user/FeedBackmsg", q -> {
            Map<String, Object> u = st.user(q);
            Map<String, Object> f = byId(feedbacks(u), q.get("problem_id"));
            if (f == null) throw fail("反馈不存在");
            List<Object> answers = new ArrayList<>();
            for (Map<String, Object> a : l(f.get("replies"))) {
                Map<String, Object> x = new LinkedHashMap<>(a);
                x.put("problem_id", s(f, "id"));
                x.put("username", "客服");
                x.put("created", unix(s(a, "created")));
                answers.add(x);
            }
            return map("question", question(u, f), "answer", map("data", answers));
        });
        api.put("pointshop/user/feedback", q -> {
            Map<String, Object> u = st.user(q);
            if (q.get("content").trim().isEmpty()) throw fail("请输入反馈内容");
            st.list("feedback").add(map("id", nextId(st.list("feedback")), "user_id", s(u, "id"), "content", q.get("content"),
                    "created", now(), "read", "0", "replies", new ArrayList<>()));
            return msg("提交成功", null);
        });
        api.put("pointshop/user/getposter", q -> {
            st.user(q);
            return filter(st.list("posters"), x -> i(s(x, "id"), 0) > i(q.get("minid"), 0));
        });
        api.put("pointshop/user/newapi", q -> {
            Map<String, Object> u = st.user(q);
            Map<String, Object> p = byId(st.list("posters"), q.get("poster_id"));
            if (p == null) throw fail("海报不存在");
            return map("errcode", 1, "errmsg", "success", "data", map("poster_img", s(p, "img_url") + "?uid=" + s(u, "id")));
        });
    }

    private Map<String, Object> byId(List<Map<String, Object>> list, String id) { return st.byId(list, id); }

    private Map<String, Object> userInfo(Map<String, Object> u) {
        Map<String, Object> cfg = st.obj("app_config");
        Map<String, Object> level = level(u);
        return map("id", s(u, "id"), "acctname", s(u, "mobile"), "password", s(u, "password"),
                "balance", s(cfg, "balance"), "gold", s(cfg, "gold"), "fbalance", s(u, "fbalance"), "fgold", s(u, "fgold"),
                "sy_id", s(level, "id"), "sy_name", s(level, "name"), "sy_ljsr", s(u, "sy_ljsr"), "sy_ktxje", s(u, "sy_ktxje"),
                "ytx", s(u, "ytx"), "pop", s(u, "pop"), "wechat_nickname", s(u, "nickname"), "wechat_avatar", s(u, "avatar"),
                "bind_mobile", s(u, "mobile"), "is_send_sms", "1", "input_parent", s(u, "parent").isEmpty() ? "0" : "1",
                "is_show_rec", "1", "exchange_balance", s(cfg, "exchange_balance"), "mz_agentid", s(u, "mz_agentid"),
                "expireddate", s(u, "expireddate"));
    }

    private List<Map<String, Object>> feedbacks(Map<String, Object> u) {
        return filter(st.list("feedback"), f -> s(f, "user_id").equals(s(u, "id")));
    }

    private Map<String, Object> question(Map<String, Object> u, Map<String, Object> f) {
        return map("id", s(f, "id"), "agent_id", "1", "acct_id", s(u, "id"), "content", s(f, "content"), "appid", "nts-local",
                "created", unix(s(f, "created")), "username", s(u, "mobile"), "read", s(f, "read"));
    }

    // ---- member: levels, income, withdraw, team ----

    private void member() {
        api.put("pointshop/user/goods", q -> {
            st.user(q);
            return st.obj("member_goods");
        });
        api.put("pointshop/user/userinfo", q -> {
            Map<String, Object> u = st.user(q);
            List<Map<String, Object>> levels = st.list("levels");
            Map<String, Object> own = level(u);
            int at = levels.indexOf(own);
            Map<String, Object> next = at + 1 < levels.size() ? levels.get(at + 1) : map("name", "", "upgrade_direct", "0", "upgrade_indirect", "0");
            return map("own", pick(own, "id name"), "next", pick(next, "name upgrade_direct upgrade_indirect"),
                    "direct", String.valueOf(team(u, true).size()), "indirect", String.valueOf(team(u, false).size()));
        });
        api.put("pointshop/user/profit", q -> {
            Map<String, Object> u = st.user(q);
            return map("ktxje", s(u, "sy_ktxje"), "ljsr", s(u, "sy_ljsr"));
        });
        api.put("pointshop/user/commission", q -> {
            Map<String, Object> u = st.user(q);
            String[] range = (q.get("date") + "_").split("_", -1);
            String from = day(range[0]), to = day(range[1]);
            List<Map<String, Object>> list = filter(l(u.get("commissions")), c -> {
                String at = s(c, "created").length() >= 10 ? s(c, "created").substring(0, 10) : s(c, "created");
                return (from.isEmpty() || at.compareTo(from) >= 0) && (to.isEmpty() || at.compareTo(to) <= 0);
            });
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : page(list, q)) {
                Map<String, Object> row = new LinkedHashMap<>(c);
                row.put("created", unix(s(c, "created")));
                out.add(row);
            }
            return out;
        });
        api.put("pointshop/user/banklist", q -> {
            Map<String, Object> u = st.user(q);
            return page(filter(l(u.get("banks")), b -> i(s(b, "id"), 0) > i(q.get("minid"), 0)), q.with(Map.of("page", "1")));
        });
        api.put("pointshop/user/applywithdraw", q -> {
            Map<String, Object> u = st.user(q);
            double amount = d(q.get("withdraw_money"));
            if (amount <= 0) throw fail("请输入提现金额");
            if (amount > d(s(u, "sy_ktxje"))) throw fail("提现金额不能大于可提现金额");
            Map<String, Object> bank = byId(l(u.get("banks")), q.get("bind_payment_id"));
            if (bank == null) throw fail("请选择提现方式");
            u.put("sy_ktxje", money(d(s(u, "sy_ktxje")) - amount));
            u.put("ytx", money(d(s(u, "ytx")) + amount));
            return msg("提现申请已提交", null);
        });
        api.put("pointshop/user/myteaminfo", q -> {
            Map<String, Object> u = st.user(q);
            List<Map<String, Object>> direct = team(u, true), indirect = team(u, false);
            return map("count", String.valueOf(direct.size() + indirect.size()), "direct", String.valueOf(direct.size()),
                    "indirect", String.valueOf(indirect.size()),
                    "direct_paid", String.valueOf(filter(direct, x -> !"0".equals(s(x, "level"))).size()),
                    "indirect_paid", String.valueOf(filter(indirect, x -> !"0".equals(s(x, "level"))).size()));
        });
        api.put("pointshop/user/myteamlist", q -> {
            Map<String, Object> u = st.user(q);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : page(team(u, !"2".equals(q.get("direct"))), q)) {
                String mob = s(x, "mobile");
                out.add(map("id", s(x, "id"), "acctname", mob.substring(0, 3) + "****" + mob.substring(7), "nickname", s(x, "nickname"),
                        "sy_name", s(level(x), "name"), "sy_created", unix(s(x, "created"))));
            }
            return map("data", out);
        });
    }

    private Map<String, Object> level(Map<String, Object> u) {
        Map<String, Object> lv = byId(st.list("levels"), s(u, "level"));
        return lv != null ? lv : st.list("levels").get(0);
    }

    /** Direct members (parent is u) or indirect ones (parent's parent is u). */
    private List<Map<String, Object>> team(Map<String, Object> u, boolean direct) {
        List<Map<String, Object>> users = st.list("users");
        List<Map<String, Object>> first = filter(users, x -> s(x, "parent").equals(s(u, "id")));
        if (direct) return first;
        Set<String> ids = new LinkedHashSet<>();
        for (Map<String, Object> x : first) ids.add(s(x, "id"));
        return filter(users, x -> ids.contains(s(x, "parent")));
    }

    /** "yyyy-MM-dd HH:mm:ss" as unix seconds, the form the app formats. */
    private static String unix(String v) {
        try {
            return String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).parse(v).getTime() / 1000);
        } catch (java.text.ParseException e) {
            return v;
        }
    }

    /** "2024-5-1" or "2024-05-01" as yyyy-MM-dd; "0" or empty as no bound. */
    private static String day(String v) {
        String[] p = v.trim().split("-");
        if (p.length != 3) return "";
        return String.format("%04d-%02d-%02d", i(p[0], 0), i(p[1], 0), i(p[2], 0));
    }

    // ---- exchange shop ("goldshop") ----

    private void goldShop() {
        Map<String, Object> shop = st.obj("gold_shop");
        api.put("pointshop/index/getbanner", q -> l(shop.get("banners")));
        api.put("pointshop/index/category", q -> l(shop.get("categories")));
        api.put("pointshop/index/getproductofone", q -> map("columnone", s(m(shop.get("column_one")), "title"),
                "item", goldRows(ids(shop, m(shop.get("column_one"))), q)));
        api.put("pointshop/index/getproductoftwo", q -> map("columntwo", s(m(shop.get("column_two")), "title"),
                "item", goldRows(ids(shop, m(shop.get("column_two"))), q)));
        api.put("pointshop/index/timelist", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> slot : l(shop.get("flash"))) out.add(map("time", s(slot, "time"), "list", goldRows(ids(shop, slot), q)));
            return out;
        });
        api.put("pointshop/index/getitem", q -> {
            List<Map<String, Object>> list = filter(l(shop.get("items")), x -> (blankOrZero(q.get("classid")) || s(x, "class_id").equals(q.get("classid")))
                    && contains(x, q.get("like_name"), "name"));
            switch (q.get("orderType")) {
                case "1": list = sortBy(list, "id", true); break;
                case "2": list = sortBy(sales(list), "sales", false); break;
                case "3": list = sortBy(sales(list), "sales", true); break;
                case "4": list = sortBy(list, "needpoint", false); break;
                case "5": list = sortBy(list, "needpoint", true); break;
                default: list = sortBy(list, "id", false);
            }
            return map("data", goldRows(page(list, q), q));
        });
        api.put("pointshop/index/itemdetail", q -> detail(item(shop, q.get("item_id")), q, true));
        api.put("pointshop/index/useraddress", q -> {
            List<Map<String, Object>> addresses = l(st.user(q).get("addresses"));
            if (addresses.isEmpty()) return map("address_id", "");
            Map<String, Object> a = addresses.get(0);
            return map("address_id", s(a, "id"), "name", s(a, "name"), "mobile", s(a, "mobile"), "address", s(a, "address"));
        });
        api.put("pointshop/index/exchange", q -> exchange(q, "gold"));
        api.put("pointshop/index/echangelist", q -> {
            Map<String, Object> u = st.user(q);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : page(orders(u, "gold", q.get("type")), q)) {
                out.add(map("id", s(o, "id"), "order_id", s(o, "order_id"), "p_name", s(o, "p_name"), "img", s(o, "img"), "num", s(o, "num"),
                        "status", "1".equals(s(o, "shipped")) ? "1" : "0", "pay_staus", "1".equals(s(o, "paid")) ? "0" : "1",
                        "gold", s(o, "gold"), "balance", s(o, "balance"), "money", s(o, "money"), "title1", s(o, "attribute"), "title2", "",
                        "mz_title", s(merchant(s(o, "mzacct_id")), "appname"), "mz_log", courierText(o)));
            }
            return map("data", out);
        });
    }

    private List<Map<String, Object>> ids(Map<String, Object> shop, Map<String, Object> column) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : (List<?>) column.getOrDefault("ids", new ArrayList<>())) {
            Map<String, Object> x = byId(l(shop.get("items")), id.toString());
            if (x != null) out.add(x);
        }
        return out;
    }

    private static List<Map<String, Object>> sales(List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : list) {
            Map<String, Object> y = new LinkedHashMap<>(x);
            y.put("sales", String.valueOf(i(s(x, "totle_number"), 0) - i(s(x, "number"), 0)));
            out.add(y);
        }
        return out;
    }

    private List<Object> goldRows(List<Map<String, Object>> list, Req q) {
        Map<String, Object> u = st.userOrNull(q);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : list) {
            Map<String, Object> row = without(x, "attributes content sales");
            row.put("gold", s(x, "needpoint"));
            row.put("mzacct", mzacct(s(x, "mzacct_id"), u));
            out.add(row);
        }
        return out;
    }

    private Map<String, Object> item(Map<String, Object> shop, String id) {
        Map<String, Object> x = byId(l(shop.get("items")), id);
        if (x == null) throw fail("商品不存在");
        return x;
    }

    private Map<String, Object> detail(Map<String, Object> x, Req q, boolean gold) {
        Map<String, Object> out = without(x, "attributes");
        if (gold) out.put("gold", s(x, "needpoint"));
        Map<String, Object> a = m(x.get("attributes"));
        out.put("pointattribute", map("t1", l(a.get("t1")), "t2", l(a.get("t2")), "title", m(a.get("title")), "item", l(a.get("item"))));
        out.put("mzacct", mzacct(s(x, "mzacct_id"), st.userOrNull(q)));
        return out;
    }

    private Map<String, Object> merchant(String id) { return byId(st.list("merchants"), id); }

    private Map<String, Object> mzacct(String merchantId, Map<String, Object> u) {
        Map<String, Object> mz = m(merchant(merchantId));
        Map<String, Object> loc = m(mz.get("location"));
        return map("appname", s(mz, "appname"), "address", s(mz, "address"), "discount", s(mz, "discount"), "brand_ico", s(mz, "brand_ico"),
                "hotcall", s(mz, "hotcall"), "is_vip", Store.member(u) ? "1" : "0", "ext", map("lat", s(loc, "lat"), "lng", s(loc, "lng")));
    }

    /** Exchange on either shop: stock and the user's gold/balance go down, an order appears. */
    private Object exchange(Req q, String shopName) {
        Map<String, Object> u = st.user(q);
        boolean gold = "gold".equals(shopName);
        Map<String, Object> item = item(st.obj(gold ? "gold_shop" : "super_shop"), q.get("item_id"));
        int num = i(q.any("1", "num"), 0);
        if (num < 1) throw fail("兑换数量有误");
        List<Map<String, Object>> specs = l(m(item.get("attributes")).get("item"));
        Map<String, Object> spec = specs.isEmpty() ? null : byId(specs, q.get("attribute_id"));
        if (!specs.isEmpty() && spec == null) throw fail("请选择规格");
        int stock = spec != null ? i(s(spec, "totle_num"), 0) - i(s(spec, "num"), 0) : i(s(item, "number"), 0);
        if (num > stock || num > i(s(item, "number"), 0)) throw fail("库存不足");
        Map<String, Object> address = byId(l(u.get("addresses")), q.get("address_id"));
        if ("1".equals(s(item, "need_address")) && address == null) throw fail("请先添加收货地址");
        Map<String, Object> mz = m(merchant(s(item, "mzacct_id")));
        String vip = Store.member(u) && "1".equals(s(mz, "discount")) ? "_vip" : "";
        Map<String, Object> price = spec != null ? spec : item;
        double g = num * d(s(price, (spec != null || !gold ? "gold" : "needpoint") + vip));
        double b = num * d(s(price, "balance" + vip));
        double cash = num * d(s(price, (spec != null ? "price" : "money") + vip));
        Map<String, Object> cfg = st.obj("app_config");
        if (d(s(u, "fgold")) < g) throw fail(s(cfg, "gold") + "不足");
        if (d(s(u, "fbalance")) < b) throw fail(s(cfg, "balance") + "不足");
        u.put("fgold", num(d(s(u, "fgold")) - g));
        u.put("fbalance", money(d(s(u, "fbalance")) - b));
        item.put("number", String.valueOf(i(s(item, "number"), 0) - num));
        if (spec != null) spec.put("num", String.valueOf(i(s(spec, "num"), 0) + num));
        List<Map<String, Object>> orders = st.list("orders");
        String id = nextId(orders);
        String orderId = (gold ? "G" : "S") + now().replaceAll("[^0-9]", "") + id;
        orders.add(map("id", id, "order_id", orderId, "shop", shopName, "user_id", s(u, "id"), "item_id", s(item, "id"),
                "attribute_id", spec == null ? "" : s(spec, "id"), "attribute", specText(item, spec), "p_name", s(item, "name"),
                "img", s(item, "img"), "num", String.valueOf(num), "gold", num(g), "balance", num(b), "money", money(cash),
                "paid", cash > 0 ? "0" : "1", "shipped", "0", "remark", q.get("remark"), "address_id", s(address, "id"),
                "created", now(), "mzacct_id", s(item, "mzacct_id"), "courier", map()));
        return msg("兑换成功", map("orderId", orderId));
    }

    private static String specText(Map<String, Object> item, Map<String, Object> spec) {
        if (spec == null) return "";
        Map<String, Object> a = m(item.get("attributes"));
        StringBuilder sb = new StringBuilder();
        for (String t : new String[] {"t1", "t2"}) {
            Map<String, Object> opt = first(l(a.get(t)), o -> s(o, "id").equals(s(spec, t.equals("t1") ? "title1" : "title2")));
            if (opt != null) sb.append(sb.length() > 0 ? " " : "").append(s(opt, "name"));
        }
        return sb.toString();
    }

    /** The user's orders of one shop; type 1 unpaid, 2 paid not shipped, 3 shipped, else all. Newest first. */
    private List<Map<String, Object>> orders(Map<String, Object> u, String shop, String type) {
        List<Map<String, Object>> list = filter(st.list("orders"), o -> s(o, "user_id").equals(s(u, "id")) && s(o, "shop").equals(shop)
                && ("1".equals(type) ? "0".equals(s(o, "paid"))
                : "2".equals(type) ? "1".equals(s(o, "paid")) && "0".equals(s(o, "shipped"))
                : !"3".equals(type) || "1".equals(s(o, "shipped"))));
        return sortBy(list, "id", false);
    }

    private static String courierText(Map<String, Object> o) {
        Map<String, Object> c = m(o.get("courier"));
        return c.isEmpty() ? "" : s(c, "company") + " " + s(c, "number");
    }

    // ---- point mall ("supershop") ----

    private void superShop() {
        Map<String, Object> shop = st.obj("super_shop");
        api.put("pointshop/index/getsuperbanner1", q -> map("banner", l(shop.get("banners")), "led", s(shop, "led")));
        api.put("pointshop/index/getsuperclass1", q -> l(shop.get("classes")));
        api.put("pointshop/index/getsuperitemcolumnse", q -> {
            Map<String, Object> column = m(m(shop.get("columns")).get(q.get("columnse")));
            List<Map<String, Object>> list = filter(ids(shop, column), x -> blankOrZero(q.get("classid")) || s(x, "class_id").equals(q.get("classid")));
            return map("title", s(column, "title"), "item", map("data", superRows(list)));
        });
        api.put("pointshop/index/getsuperitem1", q -> map("data", superRows(page(filter(l(shop.get("items")),
                x -> (blankOrZero(q.get("classid")) || s(x, "class_id").equals(q.get("classid"))) && contains(x, q.get("like_name"), "name")), q))));
        api.put("pointshop/index/superitemdetail", q -> detail(item(shop, q.get("item_id")), q, false));
        api.put("pointshop/index/superexchange", q -> exchange(q, "super"));
        api.put("pointshop/index/superchangelist", q -> {
            Map<String, Object> u = st.user(q);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : page(orders(u, "super", q.get("type")), q)) out.add(superOrder(o, u));
            return map("data", out);
        });
    }

    private static List<Object> superRows(List<Map<String, Object>> list) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : list) out.add(pick(x, "id name img gold money balance number totle_number class_id"));
        return out;
    }

    private Map<String, Object> superOrder(Map<String, Object> o, Map<String, Object> u) {
        return map("id", s(o, "id"), "type", s(o, "shop"), "order_id", s(o, "order_id"), "num", s(o, "num"),
                "pay_status", s(o, "paid"), "status", s(o, "shipped"), "p_gold", s(o, "gold"), "p_balance", s(o, "balance"),
                "p_money", s(o, "money"), "attribute", s(o, "attribute"), "p_name", s(o, "p_name"), "img", s(o, "img"),
                "mzacct", mzacct(s(o, "mzacct_id"), u));
    }

    private Map<String, Object> order(Map<String, Object> u, String orderId) {
        Map<String, Object> o = first(st.list("orders"), x -> s(x, "order_id").equals(orderId) && s(x, "user_id").equals(s(u, "id")));
        if (o == null) throw fail("订单不存在");
        return o;
    }

    // ---- merchants, coupons, agents ----

    private void merchants() {
        api.put("pointshop/sjlm/newmzacct", q -> {
            Map<String, Object> u = st.user(q);
            Map<String, Object> mz = merchant(q.get("mz_agentid").isEmpty() ? s(u, "mz_agentid") : q.get("mz_agentid"));
            if (mz == null) throw fail("商家不存在");
            List<Map<String, Object>> coupons = filter(st.list("coupons"), c -> s(c, "mzacct_id").equals(s(mz, "id")));
            Map<String, Object> out = without(mz, "discount");
            out.put("rec", couponRows(filter(coupons, c -> "1".equals(s(c, "is_rec"))), null));
            out.put("counpon", couponRows(coupons, null));
            return out;
        });
        api.put("pointshop/sjlm/coupon", q -> {
            double lat = d(q.get("lat")), lng = d(q.get("lng"));
            List<Map<String, Object>> list = filter(st.list("coupons"), c -> (blankOrZero(q.get("class_id")) || s(c, "class_id").equals(q.get("class_id")))
                    && contains(c, q.get("keyword"), "title", "dec"));
            List<Map<String, Object>> rows = couponRows(list, new double[] {lat, lng});
            rows = "1".equals(q.get("sort")) ? sortBy(rows, "popularity", false) : sortBy(rows, "distance", true);
            return page(rows, q);
        });
        api.put("pointshop/sjlm/mycoupon", q -> {
            Map<String, Object> u = st.user(q);
            List<Map<String, Object>> mine = filter(l(u.get("my_coupons")), c -> q.get("type").isEmpty() || s(c, "status").equals(q.get("type")));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : page(mine, q.with(Map.of("page", q.any("1", "page", "maxid"))))) {
                Map<String, Object> row = new LinkedHashMap<>(m(first(st.list("coupons"), x -> s(x, "coupon_key").equals(s(c, "coupon_key")))));
                row.putAll(c);
                out.add(row);
            }
            return out;
        });
        api.put("pointshop/user/mzjoininfo", q -> {
            Map<String, Object> u = st.user(q);
            List<Map<String, Object>> mine = filter(st.list("mzjoins"), x -> s(x, "user_id").equals(s(u, "id")));
            return mine.isEmpty() ? msg("暂无申请", null) : mine.get(mine.size() - 1);
        });
        api.put("pointshop/user/mzjoin", q -> {
            Map<String, Object> u = st.user(q);
            if (q.get("mobile").isEmpty()) throw fail("请输入联系电话");
            if (q.get("address").isEmpty()) throw fail("请选择店铺地址");
            List<String> imgs = new ArrayList<>();
            for (String x : q.get("imgs").split(",")) if (!x.isEmpty()) imgs.add(x);
            List<Map<String, Object>> joins = st.list("mzjoins");
            joins.add(map("id", nextId(joins), "time", q.get("date"), "user_id", s(u, "id"), "lang", q.get("lng"), "mobile", q.get("mobile"),
                    "status", "0", "area_id", "", "province", q.get("province"), "city", q.get("city"), "area", q.get("area"),
                    "address", q.get("address"), "lat", q.get("lat"), "logo", q.get("logo"), "title", q.get("title"), "summary", q.get("summary"),
                    "master_image", q.get("master_image"), "service_image", q.get("service_image"), "acct_id", "1", "imgs", imgs,
                    "createtime", now()));
            return msg("提交成功，请等待审核", null);
        });
        api.put("pointshop/user/agentlogin", q -> without(agent(q.get("agentname"), q.get("password")), "password logs"));
        api.put("pointshop/user/moneyPay", q -> {
            st.user(q);
            Map<String, Object> a = agent(q.get("agentname"), q.get("agentpass"));
            double amount = d(q.get("money"));
            if (amount <= 0) throw fail("请输入充值数量");
            Map<String, Object> u = st.userByMobile(mobile(q.get("username")));
            if (u == null) throw fail("用户不存在");
            if (d(s(a, "gold")) < amount) throw fail("商家" + s(st.obj("app_config"), "gold") + "不足");
            a.put("gold", num(d(s(a, "gold")) - amount));
            u.put("fgold", num(d(s(u, "fgold")) + amount));
            l(a.get("logs")).add(map("type", "pay", "mobile", s(u, "mobile"), "money", num(amount), "created", now()));
            return msg("充值成功", null);
        });
        api.put("pointshop/user/mzdeductgold", q -> {
            st.user(q);
            Map<String, Object> a = byId(st.list("agents"), q.get("mzacct_id"));
            if (a == null) throw fail("请先登录商家账号");
            double amount = d(q.get("money"));
            if (amount <= 0) throw fail("请输入扣除数量");
            Map<String, Object> u = st.userByMobile(mobile(q.get("phone")));
            if (u == null) throw fail("用户不存在");
            if (d(s(u, "fgold")) < amount) throw fail("用户" + s(st.obj("app_config"), "gold") + "不足");
            u.put("fgold", num(d(s(u, "fgold")) - amount));
            a.put("gold", num(d(s(a, "gold")) + amount));
            l(a.get("logs")).add(map("type", "deduct", "mobile", s(u, "mobile"), "money", num(amount), "created", now()));
            return msg("扣除成功", null);
        });
    }

    private Map<String, Object> agent(String name, String password) {
        Map<String, Object> a = first(st.list("agents"), x -> s(x, "agentname").equals(name));
        if (a == null || !s(a, "password").equals(password)) throw fail("账号或密码错误");
        return a;
    }

    /** Coupon rows with the merchant's name and logo; with a position, distance in meters. */
    private List<Map<String, Object>> couponRows(List<Map<String, Object>> list, double[] from) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : list) {
            Map<String, Object> row = without(c, "mzacct_id class_id");
            Map<String, Object> mz = m(merchant(s(c, "mzacct_id")));
            row.put("appname", s(mz, "appname"));
            row.put("brand_ico", s(mz, "brand_ico"));
            if (from != null) row.put("distance", String.valueOf(Math.round(meters(from[0], from[1], d(s(c, "lat")), d(s(c, "lng"))))));
            out.add(row);
        }
        return out;
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    // ---- web pages ----

    private void pages() {
        pages.put("pointshop/user/wap", q -> text("private".equals(q.get("type")) ? "private" : "login"));
        pages.put("pointshop/user/sm", q -> text("sm"));
        pages.put("pointshop/user/help", q -> {
            StringBuilder sb = new StringBuilder("<ul>");
            for (Map<String, Object> lv : st.list("levels")) {
                sb.append("<li>").append(esc(s(lv, "name"))).append("：直推 ").append(s(lv, "upgrade_direct"))
                        .append("，团队 ").append(s(lv, "upgrade_indirect")).append("</li>");
            }
            Map<String, Object> page = m(m(st.obj("pages")).get("help"));
            return html(200, s(page, "title"), "<p>" + esc(s(page, "body")) + "</p>" + sb + "</ul>");
        });
        pages.put("pointshop/user/payment", q -> {
            Map<String, Object> u = st.user(q);
            Map<String, Object> page = m(m(st.obj("pages")).get("payment"));
            Map<String, Object> cfg = st.obj("app_config");
            return html(200, s(page, "title"), "<p>账号：" + esc(s(u, "mobile")) + "</p><p>" + esc(s(cfg, "balance")) + "余额："
                    + s(u, "fbalance") + "</p><p>" + esc(s(cfg, "gold")) + "余额：" + s(u, "fgold") + "</p><p>" + esc(s(page, "body")) + "</p>");
        });
        pages.put("pointshop/user/address", q -> {
            Map<String, Object> u = st.user(q);
            List<Map<String, Object>> addresses = l(u.computeIfAbsent("addresses", k -> new ArrayList<>()));
            if (!q.get("address").isEmpty()) {
                addresses.add(map("id", nextId(addresses), "name", q.get("name"), "mobile", q.get("mobile"), "address", q.get("address")));
            }
            StringBuilder sb = new StringBuilder("<ul>");
            for (Map<String, Object> a : addresses) {
                sb.append("<li>").append(esc(s(a, "name"))).append(" ").append(esc(s(a, "mobile"))).append(" ").append(esc(s(a, "address"))).append("</li>");
            }
            sb.append("</ul><form method=\"get\">");
            for (String k : new String[] {"appid", "token", "sign"}) {
                sb.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(esc(q.get(k))).append("\">");
            }
            sb.append("<input name=\"name\" placeholder=\"收货人\"><input name=\"mobile\" placeholder=\"手机号\">")
                    .append("<input name=\"address\" placeholder=\"详细地址\"><button type=\"submit\">保存地址</button></form>");
            return html(200, "收货地址", addresses.isEmpty() ? "<p>暂无收货地址</p>" + sb : sb.toString());
        });
        pages.put("pointshop/user/gosettlement", q -> orderPage(st.user(q), q.get("order_id")));
        pages.put("pointshop/user/supertlement", q -> orderPage(st.user(q), q.get("order_id")));
        pages.put("pointshop/user/MzagentGoTo", q -> {
            st.user(q);
            Map<String, Object> a = agent(q.get("mzusername"), q.get("mzpassword"));
            String type = q.get("type");
            List<Map<String, Object>> logs = filter(l(a.get("logs")), x -> ("mzdeductgoldlogs".equals(type) || "deductgold".equals(type))
                    == "deduct".equals(s(x, "type")));
            StringBuilder sb = new StringBuilder("<p>商家：" + esc(s(a, "appname")) + "　" + esc(s(st.obj("app_config"), "gold")) + "：" + s(a, "gold") + "</p><ul>");
            if ("users".equals(type)) {
                Set<String> mobiles = new LinkedHashSet<>();
                for (Map<String, Object> x : l(a.get("logs"))) mobiles.add(s(x, "mobile"));
                for (String mob : mobiles) sb.append("<li>").append(esc(mob)).append("</li>");
            } else {
                for (Map<String, Object> x : logs) {
                    sb.append("<li>").append(esc(s(x, "created"))).append(" ").append(esc(s(x, "mobile"))).append(" ").append(s(x, "money")).append("</li>");
                }
            }
            String title = "agentlist".equals(type) ? "充值记录" : "users".equals(type) ? "会员列表" : "扣除记录";
            return html(200, title, sb + "</ul>");
        });
    }

    private Reply text(String key) {
        Map<String, Object> page = m(m(st.obj("pages")).get(key));
        return html(200, s(page, "title"), "<p>" + esc(s(page, "body")) + "</p>");
    }

    private Reply orderPage(Map<String, Object> u, String orderId) {
        Map<String, Object> o = order(u, orderId);
        Map<String, Object> a = byId(l(u.get("addresses")), s(o, "address_id"));
        Map<String, Object> cfg = st.obj("app_config");
        String state = "0".equals(s(o, "paid")) ? "待支付 ¥" + s(o, "money") : "1".equals(s(o, "shipped")) ? "已发货" : "待发货";
        return html(200, "订单详情", "<p>订单号：" + esc(orderId) + "</p><p>商品：" + esc(s(o, "p_name")) + " " + esc(s(o, "attribute"))
                + " ×" + s(o, "num") + "</p><p>" + esc(s(cfg, "gold")) + "：" + s(o, "gold") + "　" + esc(s(cfg, "balance")) + "：" + s(o, "balance")
                + "　现金：¥" + s(o, "money") + "</p><p>状态：" + state + "</p>"
                + (a == null ? "" : "<p>收货地址：" + esc(s(a, "name") + " " + s(a, "mobile") + " " + s(a, "address")) + "</p>")
                + (s(o, "remark").isEmpty() ? "" : "<p>留言：" + esc(s(o, "remark")) + "</p>"));
    }

    /** imageUrl + {supershop|goldshop}/courier/oid/{order id}: the order's delivery traces. */
    Reply courierPage(String shop, String id) {
        Map<String, Object> o = first(st.list("orders"), x -> s(x, "id").equals(id) && s(x, "shop").equals("goldshop".equals(shop) ? "gold" : "super"));
        if (o == null) return html(404, "物流信息", "<p>订单不存在</p>");
        Map<String, Object> c = m(o.get("courier"));
        if (c.isEmpty()) return html(200, "物流信息", "<p>" + esc(s(o, "p_name")) + "</p><p>暂无物流信息</p>");
        StringBuilder sb = new StringBuilder("<p>" + esc(s(o, "p_name")) + "</p><p>" + esc(courierText(o)) + "</p><ul>");
        for (Object t : (List<?>) c.getOrDefault("traces", new ArrayList<>())) sb.append("<li>").append(esc(t.toString())).append("</li>");
        return html(200, "物流信息", sb + "</ul>");
    }
}
