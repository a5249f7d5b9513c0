// Stands in for the TelroZo API: main config, categories, item lists/details/links of the four platforms
// (tb, jd, pdd, dy), brands, rankings, lives and douquan videos. Envelope {errcode, errmsg, status, data}.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.signed;
import static backend.Store.*;

import backend.BackendServer.Handler;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TelroZo {
    private static final String ROW = "id itemid itemtitle itemshorttitle itempic itemprice itemendprice couponmoney itemsale todaysale"
            + " itemsale2 shoptype label couponstarttime couponendtime itemdesc goods_sign";
    private final Store st;
    private final Map<String, Handler> paths = new HashMap<>();
    private final Map<String, Handler> aliases = new HashMap<>();

    TelroZo(Store st) {
        this.st = st;
        paths();
        taoBao();
        jdPdd();
        douYin();
        brands();
    }

    Reply handle(Req r, String path) {
        Req q = r;
        String alias = "";
        Handler h = paths.get(path);
        if ("tk/open/index".equals(path)) {
            alias = r.get("alias");
            h = aliases.get(alias);
            Map<String, String> params = new LinkedHashMap<>();
            if (!r.get("params[]").isEmpty()) {
                for (Map.Entry<String, Object> e : m(BackendServer.GSON.fromJson(r.get("params[]"), Map.class)).entrySet()) {
                    params.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            q = r.with(params);
        }
        int okCode = "dtk_jddetails".equals(alias) ? 200 : 1;
        BackendServer.Envelope env = (code, msg, data) -> map("errcode", code == 1 ? okCode : code, "errmsg", msg,
                "status", code == 1 ? okCode : code, "data", data);
        if (h == null) return BackendServer.json(env.make(404, "接口不存在: " + path + " " + alias, null));
        if (!signed(r, "time", "token")) return BackendServer.json(env.make(0, "签名错误", null));
        return BackendServer.answer(h, q, env);
    }

    // ---- items ----

    private List<Map<String, Object>> items(String platform) {
        return filter(st.list("items"), x -> s(x, "platform").equals(platform));
    }

    /** The platform's item whose id, itemid or goods_sign is key. */
    private Map<String, Object> item(String platform, String key) {
        Map<String, Object> x = first(items(platform), it -> !key.isEmpty()
                && (s(it, "id").equals(key) || s(it, "itemid").equals(key) || s(it, "goods_sign").equals(key)));
        if (x == null) throw fail("商品不存在");
        return x;
    }

    /** One list row under every field name the list beans use. */
    private Map<String, Object> row(Map<String, Object> x) {
        Map<String, Object> r = pick(x, ROW);
        String title = s(x, "itemtitle"), pic = s(x, "itempic"), shopName = s(shop(s(x, "shopid")), "shopname");
        r.put("shopname", shopName);
        r.put("goodsname", title);
        r.put("skuid", s(x, "itemid"));
        r.put("goods_id", s(x, "itemid"));
        r.put("product_id", s(x, "itemid"));
        r.put("title", title);
        r.put("cover", pic);
        r.put("jd_image", pic);
        String price = "dy".equals(s(x, "platform")) ? fen(s(x, "itemendprice")) : s(x, "itemendprice");
        r.put("price", price);
        r.put("coupon_price", price);
        r.put("sales", s(x, "itemsale"));
        r.put("shop_name", shopName);
        return r;
    }

    private List<Object> rows(List<Map<String, Object>> list) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : list) out.add(row(x));
        return out;
    }

    private Map<String, Object> shop(String id) { return m(st.byId(st.list("shops"), id)); }

    /** kind: sales (desc), asc / desc (final price), else seed order. */
    private static List<Map<String, Object>> sorted(List<Map<String, Object>> list, String kind) {
        if ("sales".equals(kind)) return sortBy(list, "itemsale", false);
        if ("asc".equals(kind)) return sortBy(list, "itemendprice", true);
        if ("desc".equals(kind)) return sortBy(list, "itemendprice", false);
        return list;
    }

    private static String kind(String code, String sales, String asc, String desc) {
        return code.equals(sales) ? "sales" : code.equals(asc) ? "asc" : code.equals(desc) ? "desc" : "";
    }

    private List<Map<String, Object>> search(String platform, String keyword) {
        return filter(items(platform), x -> contains(x, keyword, "itemtitle", "itemshorttitle") || s(shop(s(x, "shopid")), "shopname").contains(keyword));
    }

    /** DouYin prices go out in fen, as the app divides them by 100. */
    private static String fen(String yuan) { return String.valueOf(Math.round(d(yuan) * 100)); }

    private static boolean hasCoupon(Map<String, Object> x) { return d(s(x, "couponmoney")) > 0; }

    // ---- other paths: config, categories, claimed vouchers, links ----

    private void paths() {
        paths.put("tk/index/index", q -> st.obj("main_config"));
        paths.put("tk/index/category2", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : st.list("categories")) {
                List<Object> children = new ArrayList<>();
                for (Map<String, Object> ch : l(c.get("children"))) {
                    children.add(map("id", s(ch, "id"), "p_id", s(c, "id"), "name", s(ch, "name"), "image", s(ch, "image"),
                            "params", s(ch, "son_category"), "childlist", new ArrayList<>()));
                }
                out.add(map("id", s(c, "id"), "p_id", "0", "name", s(c, "name"), "image", s(c, "image"), "params", "", "childlist", children));
            }
            return out;
        });
        paths.put("tk/user/receive", q -> {
            Map<String, Object> u = st.user(q);
            return map("data", sortBy(filter(st.list("receives"), x -> s(x, "user_id").equals(s(u, "id"))), "id", false));
        });
        paths.put("tk/index/getlink", q -> map("url", s(receive(q, "tb", "taoke", q.get("id"), null), "link")));
        paths.put("tk/jd/getlink", q -> {
            Map<String, Object> x = receive(q, "jd", "jd", q.get("id"), null);
            return map("url", s(x, "link"), "short_url", s(x, "short_url"));
        });
        paths.put("tk/jd/getlink2", q -> {
            Map<String, Object> x = receive(q, "jd", "jd", q.get("skuid"), "skuid");
            return map("url", s(x, "link"), "short_url", s(x, "short_url"));
        });
        paths.put("tk/pdd/getlink", q -> map("url", s(receive(q, "pdd", "pdd", q.get("id"), null), "link")));
        paths.put("tk/pdd/getlink2", q -> map("url", s(receive(q, "pdd", "pdd", q.get("goods_sign"), "goods_sign"), "link")));
        paths.put("tk/dy/getlink", q -> map("dy_deeplink", s(receive(q, "dy", "dy", q.get("id"), null), "link")));
        paths.put("tk/dy/zhibo", q -> {
            Map<String, Object> live = first(st.list("lives"), x -> s(x, "author_openid").equals(q.get("author_openid")));
            if (live == null) throw fail("直播间不存在");
            return pick(live, "dy_password dy_deeplink qr_code");
        });
    }

    /** Records the voucher the user takes through a link (tk/user/receive lists them) and answers the item. */
    private Map<String, Object> receive(Req q, String platform, String type, String key, String extKey) {
        Map<String, Object> u = st.user(q);
        Map<String, Object> x = item(platform, key);
        List<Map<String, Object>> list = st.list("receives");
        Map<String, Object> rec = map("id", nextId(list), "user_id", s(u, "id"), "itemid", s(x, "itemid"), "good_id", s(x, "id"),
                "goods_sign", s(x, "goods_sign"), "skuid", "jd".equals(platform) ? s(x, "itemid") : "", "item_title", s(x, "itemtitle"),
                "item_pic", s(x, "itempic"), "item_price", s(x, "itemprice"), "coupon_price", s(x, "couponmoney"),
                "de_price", s(x, "itemendprice"), "createtime", String.valueOf(System.currentTimeMillis() / 1000), "type", type);
        if (extKey != null) rec.put("ext_params", BackendServer.GSON.toJson(map(extKey, key)));
        list.add(rec);
        return x;
    }

    // ---- tb lists, details, rankings ----

    private void taoBao() {
        aliases.put("tk_find", q -> {
            List<String> shopTypes = List.of(q.get("shoptype").split(","));
            List<Map<String, Object>> list = filter(search("tb", q.get("keyword")), x ->
                    (blankOrZero(q.get("category_id")) || s(x, "fqcat").equals(q.get("category_id")))
                    && (blankOrZero(q.get("son_category")) || s(x, "son_category").equals(q.get("son_category")))
                    && (!"16".equals(q.get("filtrate_type")) || hasCoupon(x))
                    && (q.get("shoptype").isEmpty() || shopTypes.contains("1") && "B".equals(s(x, "shoptype"))
                        || shopTypes.contains("2") && "1".equals(s(x, "flagship")))
                    && (!"1".equals(q.get("is_brand")) || "1".equals(s(x, "is_brand"))));
            return map("item_info", rows(page(sorted(list, kind(q.get("sort"), "3", "8", "9")), q)));
        });
        aliases.put("tk_hhtj", q -> map("recommends", rows(page(sorted(items("tb"), "sales"), q))));
        aliases.put("tk_jrzdm", q -> map("deserve_lists", rows(theme("tk_jrzdm"))));
        aliases.put("tk_item_jrst", q -> map("block", List.of(map("title", s(m(m(st.obj("themes")).get("tk_item_jrst")), "title"), "item", rows(theme("tk_item_jrst"))))));
        aliases.put("tk_item_fszdz", q -> map("block", map("item", rows(theme("tk_item_fszdz")))));
        aliases.put("tk_xskq", q -> {
            int t = i(q.get("hour_type"), 0);
            String hour = t < 1 ? "" : new String[] {"0", "10", "12", "15", "20"}[(t - 1) % 5];
            return map("items_list", rows(filter(items("tb"), x -> s(x, "flash_hour").equals(hour))));
        });
        aliases.put("tk_sjlist", q -> map("msgs", st.list("led"), "num", String.valueOf(st.list("led").size())));
        aliases.put("tk_superfenlei", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : st.list("categories")) {
                List<Object> three = new ArrayList<>();
                for (Map<String, Object> ch : l(c.get("children"))) {
                    three.add(map("id", s(ch, "id"), "cat_id", s(c, "id"), "cate_name", s(ch, "name"), "name", s(ch, "name"),
                            "img_url", s(ch, "image"), "second_category", s(ch, "son_category"), "cid", s(ch, "son_category")));
                }
                out.add(map("id", s(c, "id"), "cat_id", s(c, "id"), "cate_name", s(c, "name"), "name", s(c, "name"), "img_url", s(c, "image"),
                        "second", List.of(map("id", s(c, "id"), "cat_id", s(c, "id"), "cate_name", s(c, "name"), "name", s(c, "name"),
                                "img_url", s(c, "image"), "three", three))));
            }
            return out;
        });
        aliases.put("tk_qws_hot", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> k : st.list("hot_keywords")) out.add(map("keyword", s(k, "keyword")));
            return map("recently_keyword", out);
        });
        aliases.put("tk_qws_hot1", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> k : st.list("hot_keywords")) {
                Map<String, Object> x = first(st.list("items"), it -> contains(it, s(k, "keyword"), "itemtitle"));
                out.add(map("keyword", s(k, "keyword"), "icon", s(k, "icon"), "itempic", s(x, "itempic")));
            }
            return map("ranking_list", out);
        });
        aliases.put("tk_bdlist", q -> {
            List<Map<String, Object>> list = filter(items("tb"), x -> blankOrZero(q.get("category_id")) || s(x, "fqcat").equals(q.get("category_id")));
            List<Object> cats = new ArrayList<>(List.of(map("title", "全部", "value", "")));
            for (Map<String, Object> c : st.list("categories")) cats.add(map("title", s(c, "name"), "value", s(c, "id")));
            return map("list_item", map("list", rows(page(sortBy(list, "1".equals(q.get("type")) ? "itemsale" : "todaysale", false), q))),
                    "list_cate", cats);
        });
        aliases.put("tk_details", q -> {
            Map<String, Object> x = item("tb", q.get("id"));
            Map<String, Object> d = row(x);
            Map<String, Object> shop = shop(s(x, "shopid"));
            d.putAll(pick(x, "video_url shopid son_category fqcat is_brand itemdesc"));
            d.put("shopicon", s(shop, "shop_icon"));
            d.put("shop_score", m(shop.get("shop_score")));
            d.put("voideoid", s(x, "video_url").isEmpty() ? "0" : "1");
            d.put("taobao_image_qiniu", x.get("images"));
            d.put("brand_info", brandInfo(st.byId(st.list("brands"), s(x, "brand_id"))));
            return d;
        });
        aliases.put("tk_details_shop", q -> shopItems("tb", q, true));
        aliases.put("tk_details_phb", q -> {
            Map<String, Object> x = item("tb", q.get("id"));
            List<Map<String, Object>> all = items("tb");
            List<Map<String, Object>> sameCat = filter(all, it -> s(it, "fqcat").equals(s(x, "fqcat")));
            Map<String, Object> cat = st.byId(st.list("categories"), s(x, "fqcat"));
            return map("top_list", List.of(map("twohour_top_all", rank(all, "itemsale2", x), "today_top_all", rank(all, "todaysale", x),
                    "twohour_top_cid", rank(sameCat, "itemsale2", x), "today_top_cid", rank(sameCat, "todaysale", x), "cid_name", s(cat, "name"))));
        });
        aliases.put("tk_like", q -> {
            Map<String, Object> x = item("tb", q.get("itemid"));
            return rows(filter(items("tb"), it -> s(it, "fqcat").equals(s(x, "fqcat")) && !s(it, "id").equals(s(x, "id"))));
        });
    }

    private List<Map<String, Object>> theme(String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : (List<?>) m(m(st.obj("themes")).get(key)).getOrDefault("ids", new ArrayList<>())) {
            Map<String, Object> x = st.byId(items("tb"), id.toString());
            if (x != null) out.add(x);
        }
        return out;
    }

    private static String rank(List<Map<String, Object>> list, String key, Map<String, Object> x) {
        return String.valueOf(sortBy(list, key, false).indexOf(x) + 1);
    }

    /** A shop (by shopid, or shopname when shopid is empty/0) and its items, keyword-filtered and paged. */
    private Map<String, Object> shopItems(String platform, Req q, boolean score) {
        Map<String, Object> shop = blankOrZero(q.get("shopid"))
                ? m(first(st.list("shops"), x -> s(x, "shopname").equals(q.get("shopname")))) : shop(q.get("shopid"));
        if (shop.isEmpty()) throw fail("店铺不存在");
        List<Map<String, Object>> list = filter(search(platform, q.get("keyword")), x -> s(x, "shopid").equals(s(shop, "id")));
        Map<String, Object> out = map("shop_icon", s(shop, "shop_icon"), "shopname", s(shop, "shopname"),
                "list_item", map("list", rows(page(list, q))));
        if (score) out.put("shop_score", m(shop.get("shop_score")));
        return out;
    }

    // ---- jd / pdd ----

    private void jdPdd() {
        aliases.put("jd_details", q -> rows(page(sorted(filter(search("jd", q.get("keyword")), x -> (!"1".equals(q.get("is_coupon")) || hasCoupon(x))
                && (!"6".equals(q.get("filter")) || "1".equals(s(x, "shoptype")))), kind(q.get("order"), "9", "5", "4")), q)));
        aliases.put("pdd_item", q -> map("list_item", map("list", rows(page(sorted(filter(search("pdd", q.get("keyword")),
                x -> blankOrZero(q.get("cat")) || s(x, "cat").equals(q.get("cat"))), kind(q.get("order"), "9", "5", "4")), q)))));
        aliases.put("tk_superfine", q -> rows(page(sorted(search("2".equals(q.get("type")) ? "jd" : "pdd", q.get("keyword")),
                kind(q.get("sort"), "2", "4", "5")), q)));
        aliases.put("pdd_jd_phblist", q -> {
            String platform = "2".equals(q.get("type")) ? "jd" : "pdd";
            List<Map<String, Object>> list = filter(items(platform), x -> blankOrZero(q.get("cat")) || s(x, "cat").equals(q.get("cat")));
            List<Object> cats = new ArrayList<>(List.of(map("title", "全部", "value", "")));
            for (Map<String, Object> c : l(m(st.obj("platform_categories")).get(platform))) cats.add(map("title", s(c, "name"), "value", s(c, "id")));
            return map("list_item", map("list", rows(page(sortBy(list, "1".equals(q.get("rank_type")) ? "itemsale" : "todaysale", false), q))),
                    "cat", cats);
        });
        aliases.put("jd_type", q -> {
            String platform = "2".equals(q.get("type")) ? "jd" : "1".equals(q.get("type")) ? "pdd" : "dy";
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : l(m(st.obj("platform_categories")).get(platform))) {
                out.add(map("title", s(c, "name"), "value", s(c, "id"), "name", s(c, "name"), "id", s(c, "id")));
            }
            return map("category", out);
        });
        aliases.put("jd_item", q -> map("list_item", map("list", rows(page(filter(items("jd"),
                x -> blankOrZero(q.get("cat")) || s(x, "cat").equals(q.get("cat"))), q)))));
        aliases.put("jd_sale", q -> map("lists", rows(page(filter(items("jd"),
                x -> ((List<?>) x.getOrDefault("elite", List.of())).contains(q.get("elite_id"))), q))));
        aliases.put("pdd_sale", q -> map("lists", rows(page(filter(items("pdd"), x -> q.get("activity_tags").isEmpty()
                || ((List<?>) x.getOrDefault("tags", List.of())).contains(q.get("activity_tags"))), q)),
                "min_id", String.valueOf(i(q.any("1", "page", "min_id"), 1) + 1)));
        for (String p : new String[] {"jd", "pdd"}) {
            aliases.put(p + "_details1", q -> {
                Map<String, Object> x = item(p, q.get("id"));
                Map<String, Object> shop = shop(s(x, "shopid"));
                Map<String, Object> d = pick(x, "itemid goods_sign shopid itemtitle itemshorttitle itemsale itempic itemendprice couponmoney"
                        + " itemprice couponstarttime couponendtime shoptype guide_article");
                d.put("shopname", s(shop, "shopname"));
                d.put("shop_icon", s(shop, "shop_icon"));
                d.put("shop_score", s(m(shop.get("shop_score")), "desc_score"));
                d.put("taobao_image", String.join(",", strings(x.get("images"))));
                return d;
            });
            aliases.put(p + "_like", q -> {
                Map<String, Object> x = item(p, q.get("id"));
                return map("list", rows(filter(items(p), it -> s(it, "cat").equals(s(x, "cat")) && !s(it, "id").equals(s(x, "id")))));
            });
            aliases.put(p + "_shopitem", q -> shopItems(p, q, false));
        }
        aliases.put("dtk_jddetails", q -> {
            Map<String, Object> x = item("jd", q.get("skuIds"));
            return List.of(map("skuName", s(x, "itemtitle"), "inOrderCount30Days", s(x, "itemsale"), "shoptype", s(x, "shoptype"),
                    "originPrice", s(x, "itemprice"), "couponAmount", s(x, "couponmoney"), "couponUseStartTime", day(s(x, "couponstarttime")),
                    "couponUserEndTime", day(s(x, "couponendtime")), "shopName", s(shop(s(x, "shopid")), "shopname"),
                    "actualPrice", s(x, "itemendprice"), "detailImages", x.get("images")));
        });
        aliases.put("pdd_details", q -> {
            Map<String, Object> x = item("pdd", q.get("goods_sign"));
            Map<String, Object> shop = shop(s(x, "shopid"));
            Map<String, Object> d = pick(x, "itempic goods_sign shoptype itemprice itemendprice couponmoney itemsale couponstarttime couponendtime");
            d.put("goodsname", s(x, "itemtitle"));
            d.put("shopname", s(shop, "shopname"));
            d.put("shop_logo", s(shop, "shop_icon"));
            d.put("pdd_image", String.join(",", strings(x.get("images"))));
            return d;
        });
    }

    /** Unix seconds as the date text the item screens show (yyyy-MM-dd, China time). */
    private static String day(String seconds) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT);
        f.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new java.util.Date(Long.parseLong(seconds) * 1000));
    }

    private static List<String> strings(Object o) {
        List<String> out = new ArrayList<>();
        if (o instanceof List) for (Object x : (List<?>) o) out.add(String.valueOf(x));
        return out;
    }

    // ---- dy items, lives, douquan videos ----

    private void douYin() {
        aliases.put("tk_dyfind", q -> {
            List<Map<String, Object>> list = filter(search("dy", q.get("title")), x ->
                    (blankOrZero(q.get("cate_id")) || s(x, "cat").equals(q.get("cate_id")))
                    && (!"1".equals(q.get("is_get_similar")) || s(x, "cat").equals(q.get("first_cids")) && !s(x, "itemid").equals(q.get("product_ids"))));
            String kind = "1".equals(q.get("search_type")) ? "sales" : "2".equals(q.get("search_type")) ? ("1".equals(q.get("sort_type")) ? "asc" : "desc") : "";
            return map("products", rows(page(sorted(list, kind), q)));
        });
        aliases.put("dy_details", q -> {
            Map<String, Object> x = item("dy", q.get("product_ids"));
            return map("first_cid", s(x, "cat"), "comment_score", s(x, "comment_score"), "sales", s(x, "itemsale"),
                    "logistics_info", s(x, "logistics_info"), "imgs", x.get("images"), "shop_name", s(shop(s(x, "shopid")), "shopname"),
                    "price", fen(s(x, "itemendprice")), "title", s(x, "itemtitle"));
        });
        aliases.put("dy_live", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : page(st.list("lives"), q)) {
                out.add(pick(x, "is_live author_pic author_name product_category author_openid fans_num"));
            }
            return out;
        });
        aliases.put("tk_doujuancate", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : st.list("douquan_cats")) {
                out.add(map("catename", s(c, "catename"), "id", s(c, "id"),
                        "num", String.valueOf(filter(st.list("videos"), v -> s(v, "cat_id").equals(s(c, "id"))).size())));
            }
            return out;
        });
        aliases.put("tk_doujuanlist", q -> {
            List<Object> out = new ArrayList<>();
            // min_id is the page, back how many
            List<Map<String, Object>> videos = filter(st.list("videos"), x -> blankOrZero(q.get("cat_id")) || s(x, "cat_id").equals(q.get("cat_id")));
            for (Map<String, Object> v : page(videos, q)) {
                Map<String, Object> x = st.byId(items("tb"), s(v, "item"));
                if (x == null) continue;
                Map<String, Object> r = row(x);
                r.put("product_id", s(x, "id"));
                r.put("discount", money(d(s(x, "itemendprice")) / Math.max(0.01, d(s(x, "itemprice"))) * 10));
                r.putAll(pick(v, "dy_video_url dy_video_title first_frame dynamic_image"));
                out.add(r);
            }
            return out;
        });
    }

    // ---- brands ----

    private void brands() {
        aliases.put("tk_ppxq", q -> {
            Map<String, Object> b = st.byId(st.list("brands"), q.get("brand_id"));
            if (b == null) throw fail("品牌不存在");
            return map("brand_info", brandInfo(b), "items", map("list", rows(page(sorted(brandItems(b), kind(q.get("sort"), "3", "8", "9")), q))));
        });
        aliases.put("tk_pptm_item", q -> map("items", brandRows(filter(items("tb"), x -> "1".equals(s(x, "is_brand"))))));
        aliases.put("tk_pptm", q -> {
            List<Object> prefecture = new ArrayList<>();
            for (Map<String, Object> b : st.list("brands")) {
                Map<String, Object> r = pick(b, "id brand_logo fq_brand_name backimage title label");
                r.put("brand_id", s(b, "id"));
                r.put("items", rows(brandItems(b)));
                prefecture.add(r);
            }
            List<Object> category = new ArrayList<>();
            for (Map<String, Object> c : st.list("categories")) category.add(map("cat_name", s(c, "name"), "cat_id", s(c, "id")));
            return map("brand_prefecture", prefecture, "category", category);
        });
        aliases.put("tk_brandItem", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : filter(st.list("brands"), x -> blankOrZero(q.get("category_id")) || s(x, "category_id").equals(q.get("category_id")))) {
                Map<String, Object> r = pick(b, "id brand_logo fq_brand_name tb_brand_name fans tb_brandid");
                r.put("brand_sum", String.valueOf(brandItems(b).size()));
                r.put("items", brandRows(brandItems(b)));
                out.add(r);
            }
            return map("brands", out);
        });
        aliases.put("tk_pptmlist", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : st.list("brands")) out.add(pick(b, "id brand_logo fq_brand_name"));
            return map("list", out);
        });
    }

    private List<Map<String, Object>> brandItems(Map<String, Object> b) {
        return filter(items("tb"), x -> s(x, "brand_id").equals(s(b, "id")));
    }

    private List<Object> brandRows(List<Map<String, Object>> list) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : list) {
            Map<String, Object> r = row(x);
            r.put("brand_info", brandInfo(st.byId(st.list("brands"), s(x, "brand_id"))));
            out.add(r);
        }
        return out;
    }

    private Map<String, Object> brandInfo(Map<String, Object> b) {
        if (b == null) return map();
        Map<String, Object> info = pick(b, "fq_brand_name brand_logo introduce fans brand_recommend");
        info.put("brand_sum", String.valueOf(brandItems(b).size()));
        return info;
    }
}
