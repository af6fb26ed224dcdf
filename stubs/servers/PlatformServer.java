// Local stand-in for the grocery platform's services (the generated clients of com.caltano.platform.swiftlyservice),
// served by GbWebServer for paths under /api/, /loyalty/, /product/, /search/, /shopping-cart/, /swiftly-flyer/, /flyers/ and
// /receipt-scanner/; it answers from stubs/servers/platform-data.json. The shopper is the X-Swiftly-User-Id header.
// Account: POST signIn checks the shopper's password (401), register adds a shopper (409 for a known email),
// forgotPassword 404 for an unknown email, phoneVerification gives an id whose finish needs the data's code (400),
// delete removes the shopper, GET /api/account answers the shopper's own account (with their loyalty id), POST update keeps the PayPal email it is sent.
// Loyalty: the coupons (of a category, a state, a product; a customer's in their state:
// clipped ones CLAIMED), one coupon by id (a customer's in its state; 404 unknown), a customer's clipped coupons, activate clips one (404 unknown), reward points; rewards: the
// wallet, issued ones, one by id, redeem one for its points (400 when they don't pay for it).
// Catalogue: a product by id or UPC in the catalogue's form (its regular price; 404), at a store (unavailable at stores it isn't sold at; 404 unknown store), a store's products on sale, search of products whose name holds q,
// the products of a category and the categories under it (one category, or several grouped by category; a store's price; a brand filter; the brands as a facet); a typed query over all collections (/search/api/v1/all: products whose name or brand holds q). Cart: the shopper's default cart, adding
// items (404 unknown product) and setting a line's quantity sum the total. Nearest stores to an address's zip code (nearest first, limit).
// A customer's cash back (the rebates wallet) and cashing it out to an email (400 with nothing to cash out). Deals of a banner (all, a store's, near a position; one by id, 404 unknown). Flyers of a store. Receipt scans: POST counts the uploaded images, GET scan/<id> tells how many and the scan's status (FAILED as DUPLICATED_SCAN when one of its images was uploaded before, else COMPLETED); the loading widget's animation. Rebates active in a
// US state; the tenant's or a customer's active rebates (in their status: clipped or redeemed, by state, category,
// ids), one by id, a customer's clip (404 unknown); challenges offered at a store (a customer's
// in their status; activate one), a challenge's stores nearest a position first. Shopping list: the shopper's default list; actions (ADD_ITEM, DELETE_ITEM,
// SET_ITEM_COMPLETED, SET_ITEM_ACTIVE, CHANGE_ITEM_ORDER) apply only to the list's current revision (409 otherwise) and give it a new one. Taxonomy: the
// ids of the categories under a node (404 unknown), categories by id, the taxonomy's graph (a store's routes alike), the coupons' categories ("*": every category, for coupons and rebates). Homepage: the screen's content of the asked content types.
// Shopper token: GET /api/solbetor/v1/shopper-token trades a shopper's session (the bearer token) for an unsigned token
// carrying the shopper's ids (401 for an unknown session).
// Ads: GET /ads/v2/<site>/<screen>/<placement> answers the site's ads for that screen and placement (the
// category `ca` narrows them to the ads of that category or none) in the ad server's form; none: an empty answer.
// Loyalty wallet: the rewards wallet's answer also holds the clipped coupons, the rewards added and the cash back.
// Rebates at a store: GET /rebates/active/<banner>/store/<id> answers those offered in the store's US state, with it.
// Stores: GET /api/stores/<id> answers a store's details (name, position, address, time zone, phones, hours, amenities; 404 unknown).
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PlatformServer {
    private final JsonObject data;
    private final Map<String, String> verifications = new HashMap<>();
    private final Map<String, JsonObject> carts = new HashMap<>();
    private final List<JsonObject> scans = new ArrayList<>();
    private final java.util.Set<String> scannedImages = new java.util.HashSet<>();
    private final Map<String, JsonObject> lists = new HashMap<>();
    // The headers of each request answered so far
    final List<com.sun.net.httpserver.Headers> requestHeaders = java.util.Collections.synchronizedList(new ArrayList<>());

    PlatformServer() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/servers/platform-data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The ads of a site's screen and placement (and category, when asked) in the ad server's answer form. */
    private JsonObject ads(String site, String screen, String placement, String category) {
        JsonArray served = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (!str(ad, "site").equals(site) || !str(ad, "screen").equals(screen) || !str(ad, "placement").equals(placement)) continue;
            if (category != null && !category.isEmpty() && !category.equals(str(ad, "category"))) continue;
            JsonObject action = obj("name", str(ad, "actionName"), "action", str(ad, "action"), "target", str(ad, "target"));
            JsonObject image = obj("id", "img-" + str(ad, "id"), "altText", str(ad, "altText"));
            image.add("densities", JsonParser.parseString("[{\"url\":\"" + str(ad, "imageUrl") + "\",\"density\":\"ThreeX\"}]"));
            image.add("action", action);
            JsonObject body = obj("version", "1", "aid", str(ad, "id"), "aiid", str(ad, "id") + "-" + (served.size() + 1), "pid", placement, "type", "RoundedImageAd");
            body.add("adTelemetry", JsonParser.parseString("{\"dimensions\":[{\"key\":\"screen\",\"value\":\"" + screen + "\"}]}"));
            body.add("image", image);
            JsonObject servedAd = obj("placementId", placement, "auctionId", "auction-" + str(ad, "id"), "adSource", "XANDR");
            servedAd.add("ad", body);
            served.add(servedAd);
        }
        JsonObject answer = obj("adRef", site + "/" + screen + "/" + placement);
        answer.add("ads", served);
        return answer;
    }

    static boolean serves(String path) {
        return path.matches("/(api|loyalty|flyers|product|search|shopping-cart|shopping-list|swiftly-flyer|receipt-scanner|rebates|challenges|taxonomy|homepage|deals|cashout|ads/v2)/.*");
    }

    synchronized void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String method = exchange.getRequestMethod();
        requestHeaders.add(exchange.getRequestHeaders());
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String text = new String(raw, StandardCharsets.UTF_8);
        JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        String user = exchange.getRequestHeaders().getFirst("X-Swiftly-User-Id");
        JsonObject shopper = find("shoppers", "id", user);
        String[] p = path.substring(1).split("/");
        int code = 200;
        JsonElement answer = new JsonObject();
        if (path.equals("/api/account/signIn")) {
            if (shopper == null || !shopper.get("password").getAsString().equals(str(body, "password"))) code = 401;
            else answer = obj("userId", user, "token", "token-" + user);
        } else if (path.equals("/api/account/register")) {
            if (find("shoppers", "email", str(body, "email")) != null) code = 409;
            else {
                JsonObject added = obj("id", "shopper-" + (data.getAsJsonArray("shoppers").size() + 1), "email", str(body, "email"));
                added.addProperty("password", str(body, "password"));
                added.addProperty("points", 0);
                added.add("clipped", new JsonArray());
                data.getAsJsonArray("shoppers").add(added);
                answer = account(added);
            }
        } else if (path.equals("/api/account") && method.equals("GET")) {
            if (shopper == null) code = 401;
            else answer = account(shopper);
        } else if (path.equals("/api/account/update")) {
            if (shopper == null) code = 401;
            else {
                String paypal = str(body, "paypalEmail");
                if (paypal != null) shopper.addProperty("paypalEmail", paypal);
                String phone = str(body, "phone");
                if (phone != null) shopper.addProperty("phone", phone);
                answer = account(shopper);
            }
        } else if (path.equals("/api/account/forgotPassword")) {
            code = find("shoppers", "email", str(body, "emailOpt")) == null ? 404 : 200;
        } else if (path.equals("/api/account/phoneVerification")) {
            String id = "v-" + (verifications.size() + 1);
            verifications.put(id, str(body, "phone"));
            answer = obj("verificationId", id, "phone", str(body, "phone"));
        } else if (path.startsWith("/api/account/phoneVerification/")) {
            String phone = verifications.get(p[3]);
            if (phone == null) code = 404;
            else if (!data.get("verificationCode").getAsString().equals(str(body, "secret"))) code = 400;
            else answer = obj("phone", phone, "verified", "true");
        } else if (path.equals("/api/account/delete")) {
            if (shopper == null) code = 404;
            else data.getAsJsonArray("shoppers").remove(shopper);
        } else if (p[0].equals("loyalty") && p[1].equals("coupon") && (p.length == 5 || p.length == 7) && p[p.length - 2].equals("product")) {
            JsonObject customer = p.length == 7 ? find("shoppers", "id", p[4]) : null;
            if (p.length == 7 && customer == null) code = 404;
            else {
                JsonObject all = coupons(customer, null, null, 100);
                JsonArray qualifying = new JsonArray();
                for (JsonElement c : all.getAsJsonArray("coupons")) if (p[p.length - 1].equals(str(c.getAsJsonObject(), "productId"))) qualifying.add(c);
                all.add("coupons", qualifying);
                answer = all;
            }
        } else if (p[0].equals("loyalty") && p[1].equals("coupon") && (p.length == 5 || p.length == 7) && p[p.length - 1].equals("all")) {
            JsonObject customer = p.length == 7 ? find("shoppers", "id", p[4]) : null;
            if (p.length == 7 && customer == null) code = 404;
            else answer = coupons(customer, query.get("category"), query.get("status"), Integer.parseInt(query.getOrDefault("size", "100")));
        } else if (p[0].equals("loyalty") && p[1].equals("coupon") && p.length == 6) {
            JsonObject customer = find("shoppers", "id", p[4]);
            if (customer == null) code = 404;
            else if (p[5].equals("clipped")) answer = coupons(customer, null, "CLAIMED", 100);
            else if (p[5].equals("activate")) {
                JsonObject coupon = find("coupons", "id", query.get("couponId"));
                if (coupon == null) code = 404;
                else if (!customer.getAsJsonArray("clipped").toString().contains("\"" + coupon.get("id").getAsString() + "\"")) {
                    customer.getAsJsonArray("clipped").add(coupon.get("id"));
                }
                answer = coupon == null ? answer : coupon;
            } else {
                JsonObject coupon = coupon(customer, p[5]);
                if (coupon == null) code = 404;
                else answer = coupon;
            }
        } else if (p[0].equals("loyalty") && p[1].equals("coupon") && p.length == 4 && !p[3].equals("filter")) {
            JsonObject coupon = coupon(null, p[3]);
            if (coupon == null) code = 404;
            else answer = coupon;
        } else if (p[0].equals("loyalty") && (p[1].equals("wallet") && p.length >= 5 || p[1].equals("rewards") && p.length >= 6 && !p[2].equals("points"))) {
            JsonObject customer = find("shoppers", "id", p[!p[1].equals("wallet") && (p.length == 6 || p.length == 8) ? 5 : 4]);
            if (customer == null) code = 404;
            else {
                JsonElement rewards = rewards(customer, p, method);
                if (rewards == null) code = p[2].equals("redeem") ? 400 : 404;
                else answer = rewards;
            }
        } else if (path.startsWith("/loyalty/rewards/points/")) {
            JsonObject customer = find("shoppers", "id", p[5]);
            if (customer == null) code = 404;
            else answer = obj("customer", p[5], "points", customer.get("points").getAsString());
        } else if (p[0].equals("product") && p.length == 4 && p[3].equals("products")) {
            // The catalogue's products by id (`productIds`, comma separated), those it knows, in its form
            JsonArray products = new JsonArray();
            for (String id : query.getOrDefault("productIds", "").split(",")) {
                JsonObject product = find("products", "id", id);
                if (product != null) products.add(catalogueProduct(product));
            }
            answer = products;
        } else if (p[0].equals("flyers") && p.length == 4 && p[1].equals("flipp") && p[2].equals("product")) {
            // A Flipp flyer's product (data `flippProducts`), 404 when unknown
            JsonObject product = find("flippProducts", "id", p[3]);
            if (product == null) code = 404;
            else answer = product;
        } else if (p[0].equals("product") && p[3].equals("products") && p.length == 5) {
            JsonObject product = find("products", "id", p[4]);
            if (product == null) product = find("products", "upc", p[4]);
            if (product == null) code = 404;
            else answer = catalogueProduct(product);
        } else if (p[0].equals("product") && p.length == 7 && p[3].equals("stores") && p[6].equals("onsale")) {
            // A store's products on sale (data `onSale`), those it sells, in the catalogue's form; 404 unknown store
            if (find("stores", "storeId", p[4]) == null) code = 404;
            else {
                JsonArray onSale = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("products")) {
                    JsonObject product = e.getAsJsonObject();
                    if (product.has("onSale") && product.get("onSale").getAsBoolean() && soldAt(product, p[4])) onSale.add(storeProduct(product, p[4]));
                }
                answer = onSale;
            }
        } else if (p[0].equals("product") && p.length == 7 && p[3].equals("stores") && p[5].equals("products")) {
            // A product at a store: its price there, or UnavailableAtStore when the product names the stores it is sold at
            JsonObject product = find("products", "id", p[6]);
            if (product == null) product = find("products", "upc", p[6]);
            if (product == null || find("stores", "storeId", p[4]) == null) code = 404;
            else answer = storeProduct(product, p[4]);
        } else if (path.equals("/search/api/v1/products/categories")) {
            // The products of a category (and the categories under it), at the store when one is given
            answer = categoryResult(query.get("cat"), query.get("store"), query.get("limit"), values(exchange, "filter"));
        } else if (path.equals("/search/api/v1/products/categories/grouped")) {
            JsonObject categories = new JsonObject();
            for (String cat : values(exchange, "cat")) categories.add(cat, categoryResult(cat, query.get("store"), query.get("limit"), values(exchange, "filter")));
            answer = new JsonObject();
            answer.getAsJsonObject().add("categories", categories);
        } else if (path.equals("/search/api/v1/all")) {
            // The search screen's query: the products whose name or brand holds q (at the store, a brand filter)
            String q = query.getOrDefault("q", "").toLowerCase();
            answer = searchResult(product -> (str(product, "name") + " " + (product.has("brand") ? str(product, "brand") : "")).toLowerCase().contains(q),
                    query.get("store"), query.get("limit"), values(exchange, "filter"));
        } else if (path.equals("/search/api/v1/products")) {
            JsonArray results = new JsonArray();
            for (JsonElement product : data.getAsJsonArray("products")) {
                if (product.getAsJsonObject().get("name").getAsString().toLowerCase().contains(query.getOrDefault("q", "").toLowerCase())) results.add(product);
            }
            JsonObject found = new JsonObject();
            found.add("results", results);
            found.addProperty("total", results.size());
            answer = found;
        } else if (path.startsWith("/shopping-cart/api/v1/shopping-carts/default")) {
            if (shopper == null) code = 401;
            else answer = cart(user, method, path, body);
            if (answer == null) { code = 404; answer = new JsonObject(); }
        } else if (path.equals("/shopping-cart/api/v1/nearest-stores")) {
            answer = nearest(str(body, "address"), Integer.parseInt(query.getOrDefault("limit", "10")));
        } else if (p[0].equals("swiftly-flyer") && p.length == 3 && p[1].equals("stores")) {
            JsonArray flyers = new JsonArray();
            for (JsonElement flyer : data.getAsJsonArray("flyers")) {
                if (flyer.getAsJsonObject().get("storeId").getAsString().equals(p[2])) flyers.add(flyer);
            }
            answer = flyers;
        } else if (path.equals("/receipt-scanner/api/scan") && method.equals("POST")) {
            String[] parts = text.split("name=\"images\"", -1);
            JsonObject receiptScans = data.getAsJsonObject("receiptScans"), scan = obj("id", "scan-" + (scans.size() + 1), "images",
                    String.valueOf(parts.length - 1), "bannerId", str(receiptScans, "bannerId"), "scanProvider", str(receiptScans, "provider"),
                    "status", "COMPLETED", "createdAt", java.time.Instant.now().toString());
            for (int i = 1; i < parts.length; i++) {
                String image = parts[i].substring(parts[i].indexOf("\r\n\r\n") + 4);
                if (!scannedImages.add(image.substring(0, Math.max(0, image.indexOf("\r\n--"))))) {
                    scan.addProperty("status", "FAILED");
                    scan.addProperty("substatus", "DUPLICATED_SCAN");
                }
            }
            scans.add(scan);
            answer = obj("id", str(scan, "id"), "braleVoId", str(scan, "id"), "images", str(scan, "images"));
        } else if (path.equals("/receipt-scanner/api/scan/loading-widget")) {
            answer = obj("animationUrl", str(data.getAsJsonObject("receiptScans"), "animationUrl"));
        } else if (path.startsWith("/receipt-scanner/api/scan/scan-")) {
            int index = Integer.parseInt(p[3].substring(5)) - 1;
            if (index >= scans.size()) code = 404;
            else {
                JsonObject scan = scans.get(index).deepCopy();
                for (String key : new String[] {"customerId", "createdBy"}) scan.addProperty(key, user);
                scan.add("updatedAt", scan.get("createdAt"));
                answer = scan;
            }
        } else if (p[0].equals("deals") && p.length == 4 && p[2].equals("deal")) {
            JsonObject deal = find("deals", "id", p[3]);
            if (deal == null || !deal.get("banner").getAsString().equals(p[1])) code = 404;
            else answer = deal;
        } else if (p[0].equals("deals") && p.length > 3) {
            answer = new JsonObject();
            ((JsonObject) answer).add("deals", deals(p, !"false".equals(query.get("ageRestricted"))));
        } else if (p[0].equals("rebates") && p.length == 4 && p[1].equals("wallet")) {
            JsonObject customer = find("shoppers", "id", p[3]);
            if (customer == null) code = 404;
            else answer = wallet(customer);
        } else if (p[0].equals("cashout") && p.length == 4 && method.equals("POST")) {
            JsonObject customer = find("shoppers", "id", p[3]);
            if (customer == null) code = 404;
            else if (!customer.has("cashbackInCents") || customer.get("cashbackInCents").getAsInt() == 0 || str(body, "email") == null) code = 400;
            else {
                customer.addProperty("cashbackInCents", 0);
                customer.add("expiring", new JsonArray());
                answer = obj("payoutBatchId", "batch-" + customer.get("id").getAsString(), "batchStatus", "PENDING");
            }
        } else if (p[0].equals("rebates") && p.length == 5 && p[3].equals("state")) {
            answer = having("rebates", "eligibleStates", p[4]);
        } else if (p[0].equals("rebates") && p.length == 5 && p[1].equals("clipped") && method.equals("POST")) {
            JsonObject customer = find("shoppers", "id", p[4]);
            JsonArray ids = JsonParser.parseString(text).getAsJsonArray();
            if (customer == null) code = 404;
            else for (JsonElement id : ids) {
                if (find("rebates", "rebateId", id.getAsString()) == null) code = 404;
                else {
                    if (!customer.has("clippedRebates")) customer.add("clippedRebates", new JsonArray());
                    if (!customer.getAsJsonArray("clippedRebates").contains(id)) customer.getAsJsonArray("clippedRebates").add(id);
                }
            }
            if (code != 404) answer = ids;
        } else if (p[0].equals("rebates") && p.length == 5 && p[1].equals("active") && p[3].equals("store")) {
            // The banner's active rebates at a store, with the store's US state (404: no such store)
            JsonObject store = find("storeDetails", "storeId", p[4]);
            if (store == null) code = 404;
            else {
                JsonArray offered = new JsonArray();
                for (JsonElement e : having("rebates", "eligibleStates", str(store, "state"))) offered.add(withStatus(e.getAsJsonObject(), null));
                answer = obj("tenant", p[2], "usState", str(store, "state"));
                ((JsonObject) answer).add("activatedRebates", offered);
            }
        } else if (p[0].equals("rebates") && p.length > 2 && p[1].equals("active")) {
            answer = activeRebates(p, query, values(exchange, "rebateIds"), values(exchange, "status"));
            if (answer == null) code = 404;
        } else if (p[0].equals("challenges") && p.length == 5 && p[2].equals("store")) {
            answer = having("challenges", "stores", p[3]);
        } else if (p[0].equals("challenges") && p.length == 8 && p[2].equals("challenge") && p[7].equals("stores")) {
            JsonObject challenge = find("challenges", "id", p[3]);
            if (challenge == null) code = 404;
            else {
                double lat = Double.parseDouble(p[5]), lng = Double.parseDouble(p[6]);
                List<JsonObject> near = new ArrayList<>();
                for (JsonElement id : challenge.getAsJsonArray("stores")) {
                    JsonObject store = find("stores", "storeId", id.getAsString());
                    JsonObject at = obj("bannerStoreId", id.getAsString(), "address1", store.get("name").getAsString());
                    at.addProperty("miles", miles(lat, lng, store.get("lat").getAsDouble(), store.get("lng").getAsDouble()));
                    near.add(at);
                }
                near.sort((x, y) -> Double.compare(x.get("miles").getAsDouble(), y.get("miles").getAsDouble()));
                JsonArray stores = new JsonArray();
                for (JsonObject at : near) {
                    at.addProperty("distance", String.format("%.1f mi", at.remove("miles").getAsDouble()));
                    stores.add(at);
                }
                answer = stores;
            }
        } else if (p[0].equals("challenges") && p.length > 4 && (p[2].equals("customer") || p[3].equals("customer"))) {
            JsonObject customer = find("shoppers", "id", p[2].equals("customer") ? p[3] : p[4]);
            if (customer == null) code = 404;
            else if (p[p.length - 1].equals("activate")) {
                JsonObject challenge = find("challenges", "id", str(body, "challengeId"));
                if (challenge == null) code = 404;
                else {
                    if (!customer.has("activated")) customer.add("activated", new JsonArray());
                    if (!customer.getAsJsonArray("activated").contains(challenge.get("id"))) customer.getAsJsonArray("activated").add(challenge.get("id"));
                    answer = obj("activatedId", challenge.get("id").getAsString());
                }
            } else if (p[p.length - 1].equals("details")) {
                JsonArray one = new JsonArray();
                if (find("challenges", "id", p[2]) != null) one.add(find("challenges", "id", p[2]));
                if (one.size() == 0) code = 404;
                else answer = inStatus(one, customer).get(0);
            } else answer = inStatus(p[4].equals("store") ? having("challenges", "stores", p[5]) : data.getAsJsonArray("challenges"), customer);
        } else if (path.equals("/taxonomy/api/v2/coupons")) {
            answer = couponCategories();
        } else if (path.replaceFirst("/stores/[^/]+/", "/").equals("/taxonomy/api/v2/categories/browse")) {
            if (find("categories", "id", query.get("taxonomyNodeId")) == null) code = 404;
            else {
                JsonArray ids = new JsonArray();
                for (JsonElement c : having("categories", "parent", query.get("taxonomyNodeId"))) ids.add(c.getAsJsonObject().get("id"));
                answer = ids;
            }
        } else if (path.replaceFirst("/stores/[^/]+/", "/").equals("/taxonomy/api/v2/taxonomies/nodes")) {
            JsonObject nodes = new JsonObject();
            for (String id : values(exchange, "taxonomyNodeIds")) {
                JsonObject c = find("categories", "id", id);
                if (c == null) continue;
                JsonObject node = obj("type", "Product", "renderingTemplate", c.has("renderingTemplate") ? c.get("renderingTemplate").getAsString() : "ItemList",
                        "displayName", c.get("displayName").getAsString());
                node.add("images", new JsonArray());
                nodes.add(id, node);
            }
            answer = nodes;
        } else if (path.replaceFirst("/stores/[^/]+/", "/").equals("/taxonomy/api/v2/taxonomies")) {
            JsonObject graph = new JsonObject();
            for (JsonElement e : data.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject(), edges = new JsonObject();
                JsonArray children = new JsonArray(), parents = new JsonArray();
                for (JsonElement child : having("categories", "parent", c.get("id").getAsString())) children.add(child.getAsJsonObject().get("id"));
                if (!c.get("parent").getAsString().isEmpty()) parents.add(c.get("parent"));
                edges.add("children", children);
                edges.add("parents", parents);
                graph.add(c.get("id").getAsString(), edges);
            }
            JsonObject taxonomy = obj("displayName", query.getOrDefault("taxonomyId", ""));
            taxonomy.add("allowedTypes", JsonParser.parseString("[\"Product\"]"));
            taxonomy.add("graph", graph);
            answer = taxonomy;
        } else if (path.equals("/homepage/api/v2/content")) {
            JsonArray content = new JsonArray();
            for (JsonElement item : data.getAsJsonArray("content")) {
                JsonObject c = item.getAsJsonObject();
                boolean typed = query.get("contentTypes") == null || List.of(query.get("contentTypes").split(",")).contains(c.get("type").getAsString());
                if (typed && c.get("screen").getAsString().equals(query.getOrDefault("screenName", "home"))) content.add(c);
            }
            answer = content;
        } else if (path.startsWith("/shopping-list/api/v1/shopping-lists/default")) {
            if (shopper == null) code = 401;
            else {
                JsonObject list = lists.computeIfAbsent(user, u -> {
                    JsonObject created = obj("listId", "list-" + u, "revision", "1");
                    created.add("items", new JsonArray());
                    return created;
                });
                if (path.endsWith("/actions") && !list.get("revision").getAsString().equals(str(body, "revision"))) code = 409;
                else if (path.endsWith("/actions")) {
                    JsonArray results = new JsonArray();
                    for (JsonElement action : body.getAsJsonArray("actions")) {
                        act(list, action.getAsJsonObject());
                        results.add(obj("correlationId", str(action.getAsJsonObject(), "correlationId"), "result", "SUCCESS"));
                    }
                    list.addProperty("revision", String.valueOf(list.get("revision").getAsInt() + 1));
                    list.add("actionResults", results);
                }
                else if (path.endsWith("/copy")) {
                    // the items of the list a shopper held before (an anonymous shopper's, at sign-in) added to this shopper's
                    JsonObject from = lists.get(str(body, "fromShopperId"));
                    if (from == null || !from.get("listId").getAsString().equals(str(body, "fromShoppingListId"))) code = 404;
                    else {
                        for (JsonElement item : from.getAsJsonArray("items")) list.getAsJsonArray("items").add(item.deepCopy());
                        list.addProperty("revision", String.valueOf(list.get("revision").getAsInt() + 1));
                    }
                }
                answer = list;
            }
        } else if (p[0].equals("api") && p[1].equals("stores") && p.length == 3 && method.equals("GET")) {
            JsonObject store = find("stores", "storeId", p[2]), more = find("storeDetails", "storeId", p[2]);
            if (store == null || more == null) code = 404;
            else answer = storeValue(store, more);
        } else if (p[0].equals("ads") && p.length == 5 && p[1].equals("v2")) {
            answer = ads(p[2], p[3], p[4], query.get("ca"));
        } else if (path.equals("/api/solbetor/v1/shopper-token")) {
            String bearer = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", "");
            JsonObject owner = find("shoppers", "session", bearer);
            if (owner == null) code = 401;
            else answer = obj("idToken", shopperToken(owner));
        } else {
            code = 404;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An unsigned shopper token for a shopper's session: its claims are the shopper's loyalty id, id and a day's expiry. */
    private static String shopperToken(JsonObject shopper) {
        JsonObject claims = obj("sub", "loyalty-" + shopper.get("id").getAsString(), "swiftlyShopperId", shopper.get("id").getAsString());
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + 86400);
        java.util.Base64.Encoder base64 = java.util.Base64.getEncoder();
        return base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /** A shopper's account value, as register and the account's own route answer it. */
    private static JsonObject account(JsonObject shopper) {
        JsonObject value = new JsonObject();
        value.add("_links", JsonParser.parseString("{\"self\":{\"href\":\"/api/account/self\"}}"));
        JsonObject attributes = obj("id", shopper.get("id").getAsString(), "email", shopper.get("email").getAsString());
        if (shopper.has("paypalEmail")) attributes.addProperty("paypalEmail", shopper.get("paypalEmail").getAsString());
        if (shopper.has("phone")) attributes.addProperty("phone", shopper.get("phone").getAsString());
        // The shopper's selected store (the current-store row's store)
        if (shopper.has("selectedStore")) attributes.addProperty("selectedStore", shopper.get("selectedStore").getAsString());
        // the shopper's loyalty id (a clip needs it), the one their shopper token carries
        attributes.addProperty("loyaltyId", "loyalty-" + shopper.get("id").getAsString());
        value.add("attributes", attributes);
        return value;
    }

    /** The shopper's default cart as the cart clients read it; DELETE empties it, POST .../items adds a product (a known
     *  product's line grows), PUT .../items/<id>/quantity sets a line's quantity (none left removes it); null: unknown. */
    private JsonObject cart(String user, String method, String path, JsonObject body) {
        JsonObject cart = carts.computeIfAbsent(user, u -> new JsonObject());
        if (method.equals("DELETE") || !cart.has("lines")) cart.add("lines", new JsonArray());
        JsonArray lines = cart.getAsJsonArray("lines");
        if (path.endsWith("/items")) {
            JsonObject product = find("products", "id", str(body, "productId"));
            if (product == null) return null;
            JsonObject line = null;
            for (JsonElement l : lines) if (str(l.getAsJsonObject(), "productId").equals(str(body, "productId"))) line = l.getAsJsonObject();
            BigDecimal quantity = new BigDecimal(body.has("quantity") ? str(body, "quantity") : "1");
            if (line == null) lines.add(line = obj("id", "item-" + product.get("id").getAsString(), "productId", str(body, "productId"), "storeId", str(body, "storeId"), "quantity", "0"));
            line.addProperty("quantity", new BigDecimal(str(line, "quantity")).add(quantity).toPlainString());
        } else if (path.endsWith("/quantity")) {
            String id = path.split("/")[7];
            JsonObject line = null;
            for (JsonElement l : lines) if (str(l.getAsJsonObject(), "id").equals(id)) line = l.getAsJsonObject();
            if (line == null) return null;
            BigDecimal quantity = new BigDecimal(str(body, "selected"));
            if (quantity.signum() <= 0) lines.remove(line);
            else line.addProperty("quantity", quantity.toPlainString());
        }
        JsonArray items = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        for (JsonElement l : lines) {
            JsonObject line = l.getAsJsonObject(), product = find("products", "id", str(line, "productId"));
            BigDecimal quantity = new BigDecimal(str(line, "quantity")), sum = new BigDecimal(str(product, "price")).multiply(quantity);
            total = total.add(sum);
            count += quantity.intValue();
            JsonObject item = obj("id", str(line, "id"), "productId", str(line, "productId"), "title", str(product, "name"), "imageUrl", "");
            item.add("quantity", obj("selected", quantity.stripTrailingZeros().toPlainString(), "unitOfMeasureText", "ea", "incrementBy", "1",
                    "minimumAllowed", "1", "maximumAllowed", product.has("maxQuantity") ? str(product, "maxQuantity") : "10"));
            item.add("price", obj("listPriceText", str(product, "price"), "totalListPriceText", sum.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()));
            items.add(item);
        }
        JsonObject answer = obj("id", "cart-" + user);
        answer.add("price", obj("totalListPriceText", total.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()));
        JsonObject summary = obj("currencySymbolText", "$");
        summary.addProperty("itemCount", count);
        answer.add("summary", summary);
        answer.add("items", items);
        return answer;
    }

    /** The customer's rewards: the wallet (those the points pay for; /long: all of them), issued, consumed and expired
     *  ones, one by id (null: unknown), redeem one (null: the points don't pay for it). */
    private JsonElement rewards(JsonObject customer, String[] p, String method) {
        if (!customer.has("issued")) customer.add("issued", new JsonArray());
        int points = customer.get("points").getAsInt();
        if (p[1].equals("wallet")) {
            JsonArray all = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("rewards")) {
                JsonObject r = reward(e.getAsJsonObject(), customer);
                if (p.length == 6 || str(r, "state").equals("Actionable")) all.add(r);
            }
            JsonObject wallet = new JsonObject();
            wallet.addProperty("points", points);
            wallet.addProperty("availableRewardsCount", all.size());
            wallet.add("availableRewards", all);
            // The loyalty wallet reads the same answer: the clipped coupons, the rewards added, the cash back
            JsonArray clipped = coupons(customer, null, "CLAIMED", 100).getAsJsonArray("coupons");
            wallet.addProperty("clippedCouponsCount", clipped.size());
            wallet.add("clippedCoupons", clipped);
            wallet.addProperty("addedRewardsCount", customer.getAsJsonArray("issued").size());
            if (customer.has("cashbackInCents")) wallet.add("rebatesWallet", wallet(customer));
            return wallet;
        }
        if (p.length == 6) {
            JsonArray list = new JsonArray();
            if (p[2].equals("issued")) for (JsonElement id : customer.getAsJsonArray("issued")) list.add(reward(find("rewards", "rewardId", id.getAsString()), customer));
            JsonObject answer = obj("tenantId", p[3]);
            answer.add("rewards", list);
            return answer;
        }
        JsonObject r = find("rewards", "rewardId", p[p.length - 1]);
        if (r == null) return null;
        if (!p[2].equals("redeem")) return reward(r, customer);
        int cost = r.get("pointCost").getAsInt();
        if (cost > points) return null;
        customer.addProperty("points", points - cost);
        customer.getAsJsonArray("issued").add(r.get("rewardId"));
        JsonObject redeemed = obj("rewardId", str(r, "rewardId"), "endingBalance", String.valueOf(points - cost), "expirationDate", str(r, "expirationDate"));
        redeemed.addProperty("points", cost);
        redeemed.addProperty("pointsProgress", 0f);
        redeemed.addProperty("pointsNeededForNextReward", 0);
        redeemed.addProperty("addedRewardsCount", 1);
        return redeemed;
    }

    /** A reward in its state for the customer: Issued once redeemed, else Actionable or InsufficientPoints with the points missing. */
    private static JsonObject reward(JsonObject reward, JsonObject customer) {
        JsonObject r = reward.deepCopy();
        int missing = r.get("pointCost").getAsInt() - customer.get("points").getAsInt();
        boolean issued = customer.getAsJsonArray("issued").contains(r.get("rewardId"));
        r.addProperty("state", issued ? "Issued" : missing > 0 ? "InsufficientPoints" : "Actionable");
        r.addProperty("pointMissing", Math.max(0, missing));
        return r;
    }

    /** The coupons' categories, each once in the coupons' order (the taxonomy's coupon categories). */
    private JsonArray couponCategories() {
        JsonArray found = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            JsonObject of = e.getAsJsonObject().getAsJsonObject("offer").getAsJsonObject("category");
            if (!seen.add(str(of, "id"))) continue;
            JsonObject category = new JsonObject();
            category.addProperty("id", str(of, "id"));
            category.addProperty("displayName", str(of, "displayName"));
            category.addProperty("altText", str(of, "displayName"));
            category.addProperty("ordinal", found.size());
            found.add(category);
        }
        return found;
    }

    /** The coupons (of a category, all for "*", and state when asked), each in its state for the customer (clipped: CLAIMED). */
    private JsonObject coupons(JsonObject customer, String category, String status, int size) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            JsonObject coupon = e.getAsJsonObject().deepCopy();
            if (customer != null) coupon.addProperty("state", customer.getAsJsonArray("clipped").contains(coupon.get("id")) ? "CLAIMED" : "UNCLAIMED");
            String of = coupon.getAsJsonObject("offer").getAsJsonObject("category").get("id").getAsString();
            if ((category == null || category.isEmpty() || category.equals("*") || category.equals(of)) && (status == null || coupon.has("state") && status.equals(str(coupon, "state"))) && found.size() < size) found.add(coupon);
        }
        JsonObject answer = new JsonObject();
        answer.add("coupons", found);
        answer.add("availableOrderings", new JsonArray());
        return answer;
    }

    /** A product as the catalogue answers it: its categories and its price as the regular price text. */
    private static JsonObject catalogueProduct(JsonObject product) {
        JsonObject answer = product.deepCopy();
        if (!answer.has("categories")) answer.add("categories", new JsonArray());
        JsonObject price = new JsonObject();
        price.add("ok", obj("regPriceText", "$" + str(product, "price"), "template", "RegPrice"));
        answer.add("price", price);
        return answer;
    }

    /** A category's search answer: the products in it or in a category under it (at the store: its price
     *  there), first `limit`, those of the brands a `brand:<name>,...` filter names, and the brands found as a facet;
     *  the count is of all it holds, the items the first `limit`. */
    private JsonObject categoryResult(String category, String store, String limit, List<String> filters) {
        Set<String> categories = new HashSet<>();
        for (List<String> next = List.of(category); !next.isEmpty(); ) {
            categories.addAll(next);
            List<String> children = new ArrayList<>();
            for (String c : next) for (JsonElement e : having("categories", "parent", c)) children.add(str(e.getAsJsonObject(), "id"));
            next = children;
        }
        return searchResult(product -> {
            boolean in = false;
            if (product.has("categories")) for (JsonElement c : product.getAsJsonArray("categories")) in |= categories.contains(c.getAsString());
            return in;
        }, store, limit, filters);
    }

    /** The search answer over the products a test keeps (also a typed query's, over all collections: products
     *  only, none of the data's coupons is searched), in the form categoryResult describes. */
    private JsonObject searchResult(java.util.function.Predicate<JsonObject> in, String store, String limit, List<String> filters) {
        // a filter is name:value[,value...] (the client's list parameters arrive split at the commas)
        List<String> brands = new ArrayList<>();
        String name = null;
        for (String f : filters) {
            if (f.contains(":")) { name = f.substring(0, f.indexOf(':')); f = f.substring(f.indexOf(':') + 1); }
            if ("brand".equals(name)) brands.add(f);
        }
        JsonArray items = new JsonArray();
        int matched = 0;
        Map<String, Integer> brandCounts = new java.util.TreeMap<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject();
            if (!in.test(product)) continue;
            if (product.has("brand")) brandCounts.merge(str(product, "brand"), 1, Integer::sum);
            if (!brands.isEmpty() && !brands.contains(str(product, "brand"))) continue;
            matched++;
            if (limit != null && items.size() >= Integer.parseInt(limit)) continue;
            JsonObject item = store == null ? catalogueProduct(product) : storeProduct(product, store);
            if (product.has("aisle")) item.add("aisleText", product.get("aisle"));
            items.add(item);
        }
        JsonArray brandItems = new JsonArray();
        brandCounts.forEach((brand, count) -> { JsonObject item = obj("name", brand); item.addProperty("count", count); brandItems.add(item); });
        JsonObject facet = obj("displayName", "Brand", "filter", "brand", "type", "ValueFilter");
        facet.add("items", brandItems);
        JsonObject info = new JsonObject();
        info.addProperty("count", matched);
        JsonObject products = new JsonObject();
        products.add("info", info);
        products.add("items", items);
        products.add("facets", new JsonArray());
        if (brandItems.size() > 0) products.getAsJsonArray("facets").add(facet);
        JsonObject result = new JsonObject();
        result.add("products", products);
        return result;
    }

    /** The catalogue product at a store; one that names its stores (soldAt) and not this one is unavailable there. */
    private static JsonObject storeProduct(JsonObject product, String storeId) {
        JsonObject answer = catalogueProduct(product);
        if (!soldAt(product, storeId)) {
            JsonObject price = new JsonObject();
            price.add("err", obj("type", "UnavailableAtStore"));
            answer.add("price", price);
        }
        return answer;
    }

    /** Whether a product is sold at a store: one that names no stores (soldAt) is sold at every store. */
    private static boolean soldAt(JsonObject product, String storeId) {
        return !product.has("soldAt") || product.getAsJsonArray("soldAt").contains(new com.google.gson.JsonPrimitive(storeId));
    }

    /** One coupon by id, in its state for the customer when one is given; null when unknown. */
    private JsonObject coupon(JsonObject customer, String id) {
        for (JsonElement c : coupons(customer, null, null, Integer.MAX_VALUE).getAsJsonArray("coupons")) {
            if (id.equals(str(c.getAsJsonObject(), "id"))) return c.getAsJsonObject();
        }
        return null;
    }

    /** One shopping-list action on the list's items (an added item keyed by the action's key, else its correlation id). */
    private static void act(JsonObject list, JsonObject action) {
        JsonArray items = list.getAsJsonArray("items");
        String kind = str(action, "action");
        for (int i = items.size() - 1; i >= 0; i--) {
            JsonObject item = items.get(i).getAsJsonObject();
            if (!item.get("key").getAsString().equals(str(action, "key"))) continue;
            if ("DELETE_ITEM".equals(kind)) items.remove(i);
            else if ("SET_ITEM_COMPLETED".equals(kind) || "SET_ITEM_ACTIVE".equals(kind)) {
                item.addProperty("completed", "SET_ITEM_COMPLETED".equals(kind));
                item.addProperty("status", "SET_ITEM_COMPLETED".equals(kind) ? "COMPLETED" : "ACTIVE");
            }
        }
        if ("ADD_ITEM".equals(kind)) {
            JsonObject item = obj("key", str(action, "key") != null ? str(action, "key") : str(action, "correlationId"), "title", action.getAsJsonObject("item").get("title").getAsString(), "status", "ACTIVE");
            item.addProperty("completed", false);
            if (action.getAsJsonObject("item").get("attributes") instanceof JsonObject attributes) item.add("attributes", attributes);
            items.add(item);
        }
        if ("CHANGE_ITEM_ORDER".equals(kind)) {
            List<String> order = new ArrayList<>();
            for (JsonElement key : action.getAsJsonArray("itemOrder")) order.add(key.getAsString());
            items.asList().sort(java.util.Comparator.comparingInt(item -> order.indexOf(item.getAsJsonObject().get("key").getAsString())));
        }
    }

    /** Great-circle miles between two positions. */
    private static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 3958.8 * 2 * Math.asin(Math.sqrt(a));
    }

    /** A customer's cash back as the rebates wallet shows it: the balance and what expires soon, in dollars and cents. */
    private static JsonObject wallet(JsonObject customer) {
        int cents = customer.has("cashbackInCents") ? customer.get("cashbackInCents").getAsInt() : 0, soon = 0;
        JsonArray expiring = customer.has("expiring") ? customer.getAsJsonArray("expiring") : new JsonArray();
        for (JsonElement e : expiring) soon += new BigDecimal(str(e.getAsJsonObject(), "cashbackAmount").substring(1)).movePointRight(2).intValue();
        JsonObject wallet = obj("cashbackDisplay", String.format("$%.2f", cents / 100.0), "expiringSoonDisplay", String.format("$%.2f", soon / 100.0));
        wallet.add("expiringSoon", expiring);
        wallet.addProperty("cashbackInCents", cents);
        wallet.addProperty("expiringSoonInCents", soon);
        return wallet;
    }

    /** A banner's deals (all, of a store, or at stores within a mile of a position); age-restricted ones only when asked. */
    private JsonArray deals(String[] p, boolean ageRestricted) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("deals")) {
            JsonObject deal = e.getAsJsonObject();
            JsonObject store = find("stores", "storeId", str(deal, "storeId"));
            boolean at = p[2].equals("list") || (p[2].equals("store") && p[3].equals(str(deal, "storeId")))
                    || (p[2].equals("location") && store != null && miles(Double.parseDouble(p[3]), Double.parseDouble(p[4]),
                    store.get("lat").getAsDouble(), store.get("lng").getAsDouble()) <= 1);
            if (at && deal.get("banner").getAsString().equals(p[1]) && (ageRestricted || !deal.get("ageRestricted").getAsBoolean())) found.add(deal);
        }
        return found;
    }

    /** Challenges in their status for the customer (Activated once the customer activated them). */
    private static JsonArray inStatus(JsonArray challenges, JsonObject customer) {
        JsonArray found = new JsonArray();
        for (JsonElement e : challenges) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            if (customer.has("activated") && customer.getAsJsonArray("activated").contains(c.get("id"))) c.addProperty("status", "Activated");
            found.add(c);
        }
        return found;
    }

    /**
     * The tenant's active rebates (in the US state and category asked, at most size) or a customer's, each with the
     * customer's status (Clipped, FullyRedeemed, else Available) and only in the statuses asked; the lists by ids are
     * bare arrays; one rebate by id (null: 404).
     */
    private JsonElement activeRebates(String[] p, Map<String, String> query, List<String> ids, List<String> statuses) {
        boolean ofCustomer = p.length >= 5 && p[3].equals("customer");
        JsonObject customer = ofCustomer ? find("shoppers", "id", p[4]) : p.length == 5 ? find("shoppers", "id", p[4]) : null;
        if ((ofCustomer || p.length == 5) && customer == null) return null;
        if (p.length == 4 && !p[3].equals("list") || p.length == 5 && !ofCustomer) {
            JsonObject rebate = find("rebates", "rebateId", p[3]);
            return rebate == null ? null : withStatus(rebate, customer);
        }
        boolean list = p[p.length - 1].equals("list");
        JsonArray found = new JsonArray();
        int size = query.containsKey("size") ? Integer.parseInt(query.get("size")) : Integer.MAX_VALUE;
        for (JsonElement e : data.getAsJsonArray("rebates")) {
            JsonObject rebate = withStatus(e.getAsJsonObject(), customer);
            if (list ? !ids.contains(rebate.get("rebateId").getAsString())
                    : query.containsKey("usstate") && !rebate.getAsJsonArray("eligibleStates").contains(new com.google.gson.JsonPrimitive(query.get("usstate")))
                    || query.containsKey("category") && !"*".equals(query.get("category")) && !rebate.get("category").getAsString().equals(query.get("category"))
                    || ofCustomer && !statuses.contains(rebate.get("status").getAsString())) continue;
            if (found.size() < size) found.add(rebate);
        }
        if (list) return found;
        JsonObject answer = obj("tenant", p[2]);
        answer.add("activatedRebates", found);
        return answer;
    }

    private static JsonObject withStatus(JsonObject rebate, JsonObject customer) {
        JsonObject copy = rebate.deepCopy();
        String status = "Available";
        if (customer != null && customer.has("redeemedRebates") && customer.getAsJsonArray("redeemedRebates").contains(rebate.get("rebateId"))) status = "FullyRedeemed";
        else if (customer != null && customer.has("clippedRebates") && customer.getAsJsonArray("clippedRebates").contains(rebate.get("rebateId"))) status = "Clipped";
        copy.addProperty("status", status);
        return copy;
    }

    /** Every value of a query parameter sent more than once (the clients' list parameters). */
    private static List<String> values(HttpExchange exchange, String key) throws IOException {
        List<String> found = new ArrayList<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return found;
        for (String pair : raw.split("&")) {
            if (pair.startsWith(key + "=")) {
                for (String v : java.net.URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8").split(",")) found.add(v);
            }
        }
        return found;
    }

    /** The entries of a list whose field is the value or, an array, holds it. */
    private JsonArray having(String list, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (f.isJsonArray() ? f.toString().contains("\"" + value + "\"") : f.getAsString().equals(value)) found.add(e);
        }
        return found;
    }

    /** A store's details in the consumer service's form: its name and position from the stores, the rest from its details. */
    private static JsonObject storeValue(JsonObject store, JsonObject more) {
        JsonObject location = obj("address1", str(more, "address1"), "city", str(more, "city"), "state", str(more, "state"),
                "postalCode", str(more, "postalCode"), "timezone", str(more, "timezone"));
        location.add("latitude", store.get("lat"));
        location.add("longitude", store.get("lng"));
        JsonObject details = obj("id", str(store, "storeId"), "number", str(store, "storeId"), "displayName", str(store, "name"));
        details.add("location", location);
        for (String key : new String[] {"phoneNumbers", "hours", "amenities", "ecommerceEnabled"}) details.add(key, more.get(key));
        JsonObject links = new JsonObject();
        links.add("self", obj("href", "/api/stores/" + str(store, "storeId")));
        JsonObject value = new JsonObject();
        value.add("_links", links);
        value.add("details", details);
        return value;
    }

    /** The stores nearest the zip code the address names, nearest first, with their distance in miles. */
    private JsonObject nearest(String address, int limit) {
        JsonArray stores = new JsonArray();
        for (Map.Entry<String, JsonElement> place : data.getAsJsonObject("places").entrySet()) {
            if (address == null || !address.contains(place.getKey())) continue;
            double lat = place.getValue().getAsJsonArray().get(0).getAsDouble(), lng = place.getValue().getAsJsonArray().get(1).getAsDouble();
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement store : data.getAsJsonArray("stores")) {
                JsonObject s = store.getAsJsonObject();
                double dLat = Math.toRadians(s.get("lat").getAsDouble() - lat), dLng = Math.toRadians(s.get("lng").getAsDouble() - lng);
                double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(s.get("lat").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
                JsonObject near = obj("storeId", s.get("storeId").getAsString(), "distanceInMiles", String.format("%.1f", 3958.8 * 2 * Math.asin(Math.sqrt(a))));
                near.add("store", s);
                all.add(near);
            }
            all.sort((x, y) -> Double.compare(x.get("distanceInMiles").getAsDouble(), y.get("distanceInMiles").getAsDouble()));
            all.stream().limit(limit).forEach(stores::add);
        }
        JsonObject answer = new JsonObject();
        answer.add("stores", stores);
        return answer;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject obj(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.addProperty(pairs[i], pairs[i + 1]);
        return o;
    }
}
