package com.quatedor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN for the shop server (Class_Global.Base_URL, the *.php endpoints) and the update server
 * (MobileAppCheckVersion.php), which can't be had here. It listens on 127.0.0.1; the JVM settings
 * http.proxyHost / http.proxyPort send the app's requests to it with their URLs unchanged. Every
 * reply is computed from the seed data in stubs/seed.json and from what the app has sent since
 * (customers, addresses, carts, orders). The SMS gateway is a stand-in inside it: it only records
 * the messages that it would send. Product images are served as one plain placeholder picture.
 */
public class ShopServer {

    private final HttpServer server;
    private final byte[] placeholder = Files.readAllBytes(Paths.get("stubs", "product.png"));
    private JSONObject data;
    /** Paths of the requests received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Messages that the SMS gateway would have sent: mobile number, then text. */
    public final List<String[]> sms = Collections.synchronizedList(new ArrayList<String[]>());

    public ShopServer(int port) throws IOException, JSONException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Forgets all that the app sent and reloads the seed data. */
    public synchronized void reset() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "seed.json")), StandardCharsets.UTF_8));
        requests.clear();
        sms.clear();
    }

    /** The live data, for a test that needs to change what the server holds. */
    public synchronized JSONObject data() {
        return data;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(path);
        String host = ex.getRequestHeaders().getFirst("Host");
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(readBody(ex.getRequestBody()), p);
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            if (path.startsWith("/media/")) {
                send(ex, 200, "image/png", placeholder);
                return;
            }
            Object reply = reply(name, p, "http://" + host + "/media/");
            if (reply == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("No such page: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                String type = name.equals("cms_pages.php") ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
                send(ex, 200, type, reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object reply(String name, Map<String, String> p, String media) throws JSONException {
        switch (name) {
            case "MobileAppCheckVersion.php":
                JSONObject app = data.getJSONObject("app");
                return JSONObject.quote(app.getString("version") + "#" + app.getString("strict"));
            case "product_feature.php":
                return productFeature(media);
            case "category_info.php":
                JSONArray inCategory = new JSONArray();
                for (JSONObject prod : productsOf(p.get("id"))) {
                    inCategory.put(productJson(prod, media).put("weight_format", prod.getString("weight_format")));
                }
                return inCategory;
            case "category_tree.php":
                JSONArray roots = new JSONArray();
                for (JSONObject c : list("categories")) {
                    if (c.getString("parent_id").equals("1")) {
                        roots.put(categoryTree(c, media));
                    }
                }
                return roots;
            case "product_info.php":
                JSONObject prod = product(p.get("id"));
                return prod == null ? null : productJson(prod, media);
            case "product_search.php":
                return search(p.get("search_id"), media);
            case "product_list.php":
                return productList(media);
            case "cms_pages.php":
                return data.getJSONObject("cms_pages").optString(p.get("cms_id"), null);
            case "getgroups.php":
                return data.getJSONArray("groups");
            case "country.php":
                JSONArray countries = new JSONArray();
                for (JSONObject c : list("countries")) {
                    countries.put(new JSONObject().put("country_id", c.getString("country_id")).put("name", c.getString("name")));
                }
                return countries;
            case "region.php":
                JSONArray regions = new JSONArray();
                for (JSONObject r : regions(p.get("country_id"))) {
                    regions.put(new JSONObject().put("name", r.getString("name")).put("code", r.getString("code"))
                            .put("default_name", r.getString("name")).put("region_id", r.getString("region_id")));
                }
                return regions;
            case "getcity.php":
                JSONArray cities = new JSONArray();
                for (JSONObject city : cities(p.get("state_id"))) {
                    cities.put(new JSONObject().put("city_id", city.getString("city_id")).put("default_name", city.getString("name")));
                }
                return cities;
            case "smsotp.php":
                sms.add(new String[]{p.get("mobile_no"), "Your verification code is " + p.get("otp")});
                return new JSONObject().put("status", "true");
            case "user_create.php":
                return createCustomer(p);
            case "user_login.php":
                return login(p.get("email"), p.get("password"));
            case "user_forgot.php":
                return customerByEmail(p.get("email")) == null ? "This email id is not registered"
                        : "Password reset link send to " + p.get("email");
            case "user_password_update.php":
                JSONObject who = customer(p.get("customer_id"));
                if (who == null || p.get("password") == null || p.get("password").isEmpty() || !p.get("password").equals(p.get("confirm_password"))) {
                    return "0";
                }
                who.put("password", p.get("password"));
                return "1";
            case "user_address_list.php":
                JSONArray rows = new JSONArray();
                JSONObject owner = customer(p.get("customer_id"));
                JSONArray addresses = owner == null ? new JSONArray() : owner.getJSONArray("addresses");
                for (int i = 0; i < addresses.length(); i++) {
                    rows.put(addressRow(addresses.getJSONObject(i)));
                }
                return rows;
            case "user_address_update.php":
                return updateAddress(p);
            case "cart_create.php":
                return createCart(p.get("customer_id"), new JSONArray(p.get("products")));
            case "product_cart_totals.php":
                return cartAddresses(p);
            case "cart_info.php":
                return cart(p.get("cart_id")) == null ? null : cartInfo(cart(p.get("cart_id")), media);
            case "shipping_methods.php":
                return cart(p.get("cart_id")) == null ? new JSONArray() : data.getJSONArray("shipping_methods");
            case "select_shipping_methods.php":
                JSONObject chosen = cart(p.get("cart_id"));
                if (chosen == null) {
                    return new JSONObject().put("status", "Cart not found");
                }
                chosen.put("method_code", p.get("method_code"));
                return new JSONObject().put("status", "success");
            case "add_coupon.php":
                return addCoupon(cart(p.get("CartId")), p.get("aCouponCode"));
            case "remove_coupon.php":
                JSONObject withCoupon = cart(p.get("cart_id"));
                return withCoupon != null && withCoupon.remove("coupon") != null ? "true" : "false";
            case "payment_methods.php":
                return cart(p.get("cart_id")) == null ? new JSONArray() : data.getJSONArray("payment_methods");
            case "place_order.php":
                return placeOrder(p);
            case "order_list.php":
                return orderList(p.get("customerId"), p.get("orderId"), p.get("orderStatus"));
            default:
                return null;
        }
    }

    // ---- catalogue ----

    private JSONArray productFeature(String media) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray categories = data.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject c = categories.getJSONObject(i);
            if (!c.optBoolean("home")) {
                continue;
            }
            JSONArray products = new JSONArray();
            for (JSONObject prod : productsOf(c.getString("category_id"))) {
                JSONObject d = new JSONObject();
                d.put("product_id", prod.getString("product_id"));
                d.put("name", prod.getString("name"));
                d.put("image_url", media + prod.getString("image"));
                d.put("price", prod.getString("currency") + " " + shownPrice(prod));
                d.put("weight", prod.getString("weight_format").isEmpty() ? JSONObject.NULL : prod.getString("weight_format"));
                d.put("type", prod.getString("type"));
                d.put("type_id", prod.getString("type"));
                d.put("stock_in", prod.getString("stock_in"));
                d.put("description", prod.getString("description"));
                products.put(d);
            }
            JSONObject card = new JSONObject();
            card.put("categoryName", c.getString("name"));
            card.put("categoryId", c.getString("category_id"));
            card.put("productCount", String.valueOf(products.length()));
            card.put("stockClearance", c.optString("stock_clearance", "0"));
            card.put("productDetails", products);
            out.put(card);
        }
        return out;
    }

    /** The category with its subcategories nested under "children", as the category levels read them. */
    private JSONObject categoryTree(JSONObject category, String media) throws JSONException {
        JSONArray children = new JSONArray();
        for (JSONObject c : list("categories")) {
            if (c.getString("parent_id").equals(category.getString("category_id"))) {
                children.put(categoryTree(c, media));
            }
        }
        JSONObject out = new JSONObject().put("name", category.getString("name"))
                .put("category_id", category.getString("category_id")).put("parent_id", category.getString("parent_id"));
        if (category.has("image")) {
            out.put("image", media + category.getString("image"));
        }
        return out.put("children", children);
    }

    /** A product with every key that the lists, the detail screen and the search read. */
    private JSONObject productJson(JSONObject prod, String media) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : new String[]{"product_id", "name", "description", "price", "special_price", "custom_price",
                "currency", "custom_weight", "veg", "nonveg", "stock_in", "type", "tire_price"}) {
            out.put(key, prod.get(key));
        }
        out.put("weight_format", prod.getString("weight_format").isEmpty() ? JSONObject.NULL : prod.getString("weight_format"));
        out.put("image_url", media + prod.getString("image"));
        JSONArray options = new JSONArray();
        JSONArray given = prod.getJSONArray("options");
        for (int i = 0; i < given.length(); i++) {
            options.put(new JSONObject(given.getJSONObject(i).toString()).put("currency", prod.getString("currency")));
        }
        out.put("options", options);
        if (prod.getString("type").equals("grouped")) {
            JSONArray associated = new JSONArray();
            JSONArray ids = prod.getJSONArray("associated");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject item = product(ids.getString(i));
                JSONObject a = productJson(item, media);
                for (String key : new String[]{"sku", "length", "size", "set", "package_include"}) {
                    a.put(key, item.getString(key));
                }
                a.put("weight", item.getString("weight_format"));
                associated.put(a);
            }
            out.put("associated", associated);
        }
        return out;
    }

    /** Products whose name holds the text, case aside; no match gives an empty array. */
    private JSONArray search(String text, String media) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject prod : list("products")) {
            if (prod.has("categories") && text != null && !text.trim().isEmpty()
                    && prod.getString("name").toLowerCase(Locale.ROOT).contains(text.trim().toLowerCase(Locale.ROOT))) {
                out.put(productJson(prod, media).put("weight_format", prod.getString("weight_format")));
            }
        }
        return out;
    }

    private JSONArray productList(String media) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject prod : list("products")) {
            if (!prod.has("categories")) {
                continue;
            }
            JSONObject row = new JSONObject();
            for (String key : new String[]{"product_id", "name", "price", "custom_price", "veg", "nonveg", "currency", "type"}) {
                row.put(key, prod.get(key));
            }
            row.put("custom_Special_price", prod.getString("special_price"));
            row.put("image_url", media + prod.getString("image"));
            row.put("weight", prod.getString("weight_format"));
            out.put(row);
        }
        return out;
    }

    private List<JSONObject> productsOf(String categoryId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject prod : list("products")) {
            JSONArray cats = prod.optJSONArray("categories");
            for (int k = 0; cats != null && k < cats.length(); k++) {
                if (cats.getString(k).equals(categoryId)) {
                    out.add(prod);
                }
            }
        }
        return out;
    }

    private JSONObject product(String id) throws JSONException {
        for (JSONObject prod : list("products")) {
            if (prod.getString("product_id").equals(id)) {
                return prod;
            }
        }
        return null;
    }

    /** The price that applies: the special price when it is above 0 and not above the price. */
    private static int shownPrice(JSONObject prod) throws JSONException {
        int price = Integer.parseInt(prod.getString("price"));
        int special = Integer.parseInt(prod.getString("special_price"));
        return special > 0 && special <= price ? special : price;
    }

    // ---- customers ----

    private List<JSONObject> list(String name) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray array = data.getJSONArray(name);
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    private List<JSONObject> regions(String countryId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : list("countries")) {
            if (countryId == null || c.getString("country_id").equals(countryId)) {
                JSONArray regions = c.getJSONArray("regions");
                for (int i = 0; i < regions.length(); i++) {
                    out.add(regions.getJSONObject(i));
                }
            }
        }
        return out;
    }

    private List<JSONObject> cities(String regionId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : regions(null)) {
            if (r.getString("region_id").equals(regionId)) {
                JSONArray cities = r.getJSONArray("cities");
                for (int i = 0; i < cities.length(); i++) {
                    out.add(cities.getJSONObject(i));
                }
            }
        }
        return out;
    }

    private JSONObject customer(String id) throws JSONException {
        for (JSONObject c : list("customers")) {
            if (c.getString("customer_id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    private JSONObject customerByEmail(String email) throws JSONException {
        for (JSONObject c : list("customers")) {
            if (c.getString("email").equalsIgnoreCase(String.valueOf(email).trim())) {
                return c;
            }
        }
        return null;
    }

    private static String nextId(List<JSONObject> rows, String key) throws JSONException {
        int max = 0;
        for (JSONObject row : rows) {
            max = Math.max(max, Integer.parseInt(row.getString(key)));
        }
        return String.valueOf(max + 1);
    }

    /** An address as user_address_list.php lists it: the city name stands under "suffix". */
    private static JSONObject addressRow(JSONObject a) throws JSONException {
        JSONObject row = new JSONObject();
        for (String key : new String[]{"customer_address_id", "city_id", "country_id", "firstname", "lastname", "postcode",
                "region", "street", "telephone", "is_default_billing", "is_default_shipping"}) {
            row.put(key, a.getString(key));
        }
        return row.put("suffix", a.getString("city"));
    }

    private JSONObject createCustomer(Map<String, String> p) throws JSONException {
        if (customerByEmail(p.get("email")) != null) {
            return new JSONObject().put("status", "This customer email already exists");
        }
        String id = nextId(list("customers"), "customer_id");
        JSONObject address = new JSONObject().put("customer_address_id", id + "0").put("firstname", p.get("firstname"))
                .put("lastname", p.get("lastname")).put("street", p.get("street_name")).put("city", p.get("city"))
                .put("country_id", p.get("country_id")).put("region", p.get("region_id")).put("postcode", p.get("post_code"))
                .put("telephone", p.get("telephone")).put("is_default_billing", "true").put("is_default_shipping", "true")
                .put("city_id", "").put("region_id", "");
        for (JSONObject r : regions(p.get("country_id"))) {
            if (r.getString("name").equals(p.get("region_id"))) {
                address.put("region_id", r.getString("region_id"));
                for (JSONObject city : cities(r.getString("region_id"))) {
                    if (city.getString("name").equals(p.get("city"))) {
                        address.put("city_id", city.getString("city_id"));
                    }
                }
            }
        }
        JSONObject customer = new JSONObject().put("customer_id", id).put("firstname", p.get("firstname"))
                .put("lastname", p.get("lastname")).put("email", p.get("email")).put("password", p.get("password"))
                .put("group_id", p.get("group_id")).put("specification", p.get("specification"))
                .put("telephone", p.get("telephone")).put("confirmed", true).put("addresses", new JSONArray().put(address));
        data.getJSONArray("customers").put(customer);
        return new JSONObject().put("status", "OK").put("userData", new JSONObject().put("customer_id", id));
    }

    /** Signs a customer in; the reply has user_create.php's form, with the default addresses. */
    private JSONObject login(String email, String password) throws JSONException {
        JSONObject c = customerByEmail(email);
        if (c == null || !c.getString("password").equals(password)) {
            return new JSONObject().put("status", "Invalid login or password.");
        }
        if (!c.getBoolean("confirmed")) {
            return new JSONObject().put("status", "This account is not confirmed.");
        }
        JSONObject user = new JSONObject().put("customer_id", c.getString("customer_id")).put("group_id", c.getString("group_id"))
                .put("email", c.getString("email")).put("firstname", c.getString("firstname")).put("lastname", c.getString("lastname"));
        JSONArray addresses = c.getJSONArray("addresses");
        for (int i = 0; i < addresses.length(); i++) {
            JSONObject a = addresses.getJSONObject(i);
            JSONObject row = addressRow(a).put("city", a.getString("city"));
            if (a.getString("is_default_billing").equals("true")) {
                user.put("billing", row);
            }
            if (a.getString("is_default_shipping").equals("true")) {
                user.put("shipping", row);
            }
        }
        return new JSONObject().put("status", "OK").put("userData", user);
    }

    private String updateAddress(Map<String, String> p) throws JSONException {
        for (JSONObject c : list("customers")) {
            JSONArray addresses = c.getJSONArray("addresses");
            for (int i = 0; i < addresses.length(); i++) {
                JSONObject a = addresses.getJSONObject(i);
                if (!a.getString("customer_address_id").equals(p.get("address_id"))) {
                    continue;
                }
                String street1 = p.get("street1");
                a.put("firstname", p.get("firstname")).put("lastname", p.get("lastname"))
                        .put("street", street1 == null || street1.isEmpty() ? p.get("street") : p.get("street") + "\n" + street1)
                        .put("city", p.get("city")).put("city_id", p.get("city_id")).put("country_id", p.get("country_id"))
                        .put("region", p.get("region")).put("region_id", p.get("region_id")).put("postcode", p.get("postcode"))
                        .put("telephone", p.get("telephone"));
                for (String flag : new String[]{"is_default_billing", "is_default_shipping"}) {
                    if ("true".equals(p.get(flag))) {
                        for (int k = 0; k < addresses.length(); k++) {
                            addresses.getJSONObject(k).put(flag, "false");
                        }
                    }
                    a.put(flag, "true".equals(p.get(flag)) ? "true" : "false");
                }
                return "1";
            }
        }
        return "0";
    }

    private JSONArray orderList(String customerId, String orderId, String status) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject o : list("orders")) {
            if (o.getString("customer_id").equals(customerId)
                    && (orderId == null || orderId.isEmpty() || o.getString("order_inc_id").equals(orderId.trim()))
                    && (status == null || status.isEmpty() || o.getString("status").equalsIgnoreCase(status))) {
                JSONObject row = new JSONObject(o.toString());
                row.remove("customer_id");
                out.put(row);
            }
        }
        return out;
    }

    // ---- carts and orders ----

    private JSONObject cart(String id) throws JSONException {
        for (JSONObject c : list("carts")) {
            if (c.getString("cart_id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Makes a server cart from the app's cart lines: product id, quantity, option and value ids. */
    private JSONObject createCart(String customerId, JSONArray lines) throws JSONException {
        if (lines.length() == 0) {
            return new JSONObject().put("status", "The cart is empty");
        }
        for (int i = 0; i < lines.length(); i++) {
            if (product(lines.getJSONObject(i).getString("product_id")) == null) {
                return new JSONObject().put("status", "No such product: " + lines.getJSONObject(i).getString("product_id"));
            }
        }
        String id = String.valueOf(data.optInt("last_cart_id", 500) + 1);
        data.put("last_cart_id", Integer.parseInt(id));
        data.getJSONArray("carts").put(new JSONObject().put("cart_id", id).put("customer_id", customerId == null ? "" : customerId)
                .put("items", lines));
        return new JSONObject().put("status", "success").put("cart_id", id);
    }

    /** The unit price of a cart line: the product's price, plus the price of each chosen option value. */
    private double unitPrice(JSONObject line, StringBuilder name) throws JSONException {
        JSONObject prod = product(line.getString("product_id"));
        name.append(prod.getString("name"));
        double price = shownPrice(prod) + Integer.parseInt(prod.getString("custom_price"));
        JSONArray options = prod.getJSONArray("options");
        for (String valueId : line.optString("options_value", "null").split("\\.")) {
            for (int i = 0; i < options.length(); i++) {
                if (options.getJSONObject(i).getString("value_id").equals(valueId)) {
                    price += Integer.parseInt(options.getJSONObject(i).getString("price"));
                    name.append(", ").append(options.getJSONObject(i).getString("title"));
                }
            }
        }
        return price;
    }

    private double subtotal(JSONObject cart) throws JSONException {
        double total = 0;
        JSONArray lines = cart.getJSONArray("items");
        for (int i = 0; i < lines.length(); i++) {
            total += unitPrice(lines.getJSONObject(i), new StringBuilder()) * Integer.parseInt(lines.getJSONObject(i).getString("qty"));
        }
        return total;
    }

    private JSONObject shippingMethod(JSONObject cart) throws JSONException {
        for (JSONObject m : list("shipping_methods")) {
            if (m.getString("code").equals(cart.optString("method_code"))) {
                return m;
            }
        }
        return null;
    }

    private double discount(JSONObject cart) throws JSONException {
        for (JSONObject c : list("coupons")) {
            if (c.getString("code").equalsIgnoreCase(cart.optString("coupon"))) {
                return Double.parseDouble(c.getString("discount"));
            }
        }
        return 0;
    }

    private double grandTotal(JSONObject cart) throws JSONException {
        JSONObject method = shippingMethod(cart);
        return subtotal(cart) + (method == null ? 0 : Double.parseDouble(method.getString("price"))) - discount(cart);
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private JSONObject cartInfo(JSONObject cart, String media) throws JSONException {
        JSONArray items = new JSONArray();
        JSONArray lines = cart.getJSONArray("items");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            StringBuilder name = new StringBuilder();
            double price = unitPrice(line, name);
            items.put(new JSONObject().put("product_id", line.getString("product_id")).put("name", name.toString())
                    .put("price", money(price)).put("qty", line.getString("qty"))
                    .put("product_image", media + product(line.getString("product_id")).getString("image")));
        }
        return new JSONObject().put("items_qty", String.valueOf(lines.length())).put("subtotal", money(subtotal(cart)))
                .put("grand_total", money(grandTotal(cart))).put("items", items);
    }

    /** Keeps the billing and shipping addresses (and a guest's email) that a checkout form sends. */
    private JSONObject cartAddresses(Map<String, String> p) throws JSONException {
        JSONObject cart = cart(p.get("cartId"));
        if (cart == null) {
            return new JSONObject().put("status", "Cart not found");
        }
        JSONObject billing = new JSONObject();
        JSONObject shipping = new JSONObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            String key = e.getKey();
            if (key.endsWith("_b")) {
                billing.put(key.substring(0, key.length() - 2), e.getValue());
            } else if (key.endsWith("_s")) {
                shipping.put(key.substring(0, key.length() - 2), e.getValue());
            } else if (!key.equals("cartId") && !key.equals("customer_id") && !key.equals("email")) {
                billing.put(key, e.getValue());
                shipping.put(key, e.getValue());
            }
        }
        if (billing.optString("firstname").isEmpty() || shipping.optString("firstname").isEmpty()) {
            return new JSONObject().put("status", "Address is missing");
        }
        cart.put("billing", billing).put("shipping", shipping).put("email", p.containsKey("email") ? p.get("email") : "");
        if (p.get("customer_id") != null && !p.get("customer_id").isEmpty()) {
            cart.put("customer_id", p.get("customer_id"));
        }
        return new JSONObject().put("status", "success");
    }

    private Object addCoupon(JSONObject cart, String code) throws JSONException {
        for (JSONObject c : list("coupons")) {
            if (cart != null && code != null && c.getString("code").equalsIgnoreCase(code.trim())) {
                cart.put("coupon", c.getString("code"));
                return new JSONObject().put("discount_amount", "-" + c.getString("discount"));
            }
        }
        return "false";
    }

    /** Turns a cart into an order that order_list.php lists, and forgets the cart. */
    private JSONObject placeOrder(Map<String, String> p) throws JSONException {
        JSONObject cart = cart(p.get("cart_id"));
        String error = cart == null ? "Cart not found" : !cart.has("billing") ? "Address is missing"
                : shippingMethod(cart) == null ? "Please select a shipping method" : null;
        JSONObject payment = null;
        for (JSONObject m : list("payment_methods")) {
            if (m.getString("code").equals(p.get("payment_method"))) {
                payment = m;
            }
        }
        if (error == null && payment == null) {
            error = "Please select a payment method";
        }
        if (error != null) {
            return new JSONObject().put("status", error);
        }
        JSONArray items = new JSONArray();
        JSONArray lines = cart.getJSONArray("items");
        for (int i = 0; i < lines.length(); i++) {
            StringBuilder name = new StringBuilder();
            double price = unitPrice(lines.getJSONObject(i), name);
            items.put(new JSONObject().put("name", name.toString()).put("price", money(price))
                    .put("currency", product(lines.getJSONObject(i).getString("product_id")).getString("currency"))
                    .put("qty_orderd", lines.getJSONObject(i).getString("qty") + ".0000"));
        }
        String id = nextId(list("orders"), "order_id");
        String number = String.valueOf(100000000 + Integer.parseInt(id));
        String customer = p.get("customer_id") != null && !p.get("customer_id").isEmpty() ? p.get("customer_id") : cart.getString("customer_id");
        double shippingPrice = Double.parseDouble(shippingMethod(cart).getString("price"));
        data.getJSONArray("orders").put(new JSONObject().put("order_id", id).put("order_inc_id", number)
                .put("customer_id", customer).put("email", p.get("email") != null && !p.get("email").isEmpty() ? p.get("email") : cart.optString("email"))
                .put("status", "pending").put("payment_method", payment.getString("title"))
                .put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()))
                .put("base_subtotal", money(subtotal(cart))).put("base_shipping_amount", money(shippingPrice))
                .put("base_grand_total", money(grandTotal(cart))).put("shipping_description", shippingMethod(cart).getString("carrier_title"))
                .put("order_items", items));
        JSONArray carts = data.getJSONArray("carts");
        for (int i = 0; i < carts.length(); i++) {
            if (carts.getJSONObject(i) == cart) {
                carts.remove(i);
            }
        }
        return new JSONObject().put("status", "success").put("order_id", number);
    }

    // ---- plumbing ----

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
