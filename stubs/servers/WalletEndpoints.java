// Local stand-in for the wallet's mobile-orchestration service (<api host>/mobile-orchestration/...), served by
// GbWebServer. The member is the one whose auth id (or identity access token) the request's "Authorization: Bearer <id>" names; the wallets
// come from stubs/servers/wallet-data.json and change as the requests change them:
// GET wallet/status that member's wallet status (401 for an unknown member),
// DELETE wallet/programs/<type> unlinks that program (404 when it isn't linked),
// POST wallet/stepup {"password"} 204 when it is the member's password, else 401,
// POST wallet/stepup/reset 204, counting the reset emails asked for (resetsRequested);
// PATCH payments/instruments/<id> {"microdeposits": {"amount1", "amount2"}} (the member named by auth id or by the pay
// session token the wallet status gives): the amounts sent ("microdeposits" in the data file) verify the bank (in use,
// tagged verified, the account ready to transact) and answer the instrument; other amounts 400 MicroDepositsMismatch;
// {"lastDigits", "driverId", "active": true} activates a pay card: its last digits (400 MissingLastFour without them,
// PreviousLastFour when they are another card's) and a four-digit driver id make it active;
// GET payments/transactions/<id>: an unpaid transaction (the wallet's "disposition") is billed again to the bank in use:
// it leaves the disposition and is answered; any other id 404;
// pay at the pump (never charges: the stand-in at the payment-provider boundary authorizes the pump and bills nothing):
// POST payments/datakeys a new AES key {"key", "reference"}; POST payments/transactions {"locationID", "pump", "instrumentID",
// "encryptedToken": {"reference", "deviceId", "encryptedDriverId"}} decrypts the driver id with the key of that reference:
// one of the member's instruments paying (the app sends the bank in use), the member's active pay card and its driver id
// start an AUTHORIZED transaction (400 CardInactive, InvalidDriverId otherwise);
// each GET payments/transactions/<id> of it moves it on (FUELING, then COMPLETE, amount 0.00);
// and the pay services (<api host>/payments/...): POST referrals/claim {"referralCode"} the referral that code
// makes (its referrer from "referralCodes"), 400 ReferralCodeInvalid for an unknown code; GET referrals the member's own
// code (the one "referralCodes" gives the member's first name as referrer; 404 when none does) with its share
// link ("referralProgram"'s link followed by the code) and the referral program's per-gallon discount;
// and the membership service (<api host>/membership/..., the wallet's "membership": its plan from "membershipPlans"):
// GET summary the member's plan, billing card, start, renewal or end and up-sell (404 for a wallet without membership);
// GET terminate the cancel survey's questions ("membershipSurvey") and the cheaper plan offered instead;
// POST terminate {"survey_response"} ends the membership at its renewal date (409 if it already ends), keeping the answers;
// POST resume an ending membership goes on (409 if it isn't ending), answering the new summary;
// POST plan/<offering name> moves the member to that plan (404 for another name).
// POST payments/instruments {"type", "routingNumber", "accountNumber", "enrollment": {"program"}} a bank account
// of a bank the routing number names ("banks"), waiting for its micro-deposits; 400 UnknownRoutingNumber otherwise.
// GET payments/transactions?page_token the member's transactions ("transactionHistory"), newest first, 20 a page; the
// token of the next page while more follow.
// POST payments/identity {"address"} checks the address for delivery against the post's addresses ("addresses":
// the street and ZIP code, the apartments or suites of a building that has them): DELIVERABLE with the address as the post
// writes it, UNDELIVERABLE, SECONDARY_MISSING or SECONDARY_INVALID; a deliverable address becomes the shipping address.
// POST payments/stripe/ephemeral-keys?api_version a Stripe ephemeral key (Stripe's JSON, good for an hour) for the
// member's Stripe customer ("stripeCustomer"; 404 without one); Stripe's API as the Stripe SDK calls it (GbWebServer's
// /v1/...; the tests point the SDK's fixed host here): GET /v1/customers/<id> that customer with its cards, for the secret
// of a key made for it (401 otherwise); POST payments/balance/card-payments {"source", "amountCents"}: a card of the
// member's customer pays what the unpaid transactions ("disposition"; their billable amounts and card fees from
// "transactionHistory") come to: they leave the disposition and the payment is kept (cardPayments); another card 402,
// another amount 409.
// GET /pay/transactions/<id> (the app's web host) the page of the member's transaction: its place, date and amount,
// and for an unpaid one (in the disposition) the "resolve now" that calls the app's bridge; 404 for another id.
// Plaid Link's web page as the app's web view loads it (GET /plaid/link.html?key&env&clientName..., the tests
// point the "plaid.link.url" setting here): for the app's public key ("plaidLink" in the data file) the institutions'
// accounts, each a plaidlink://connected link with a public token made for it (Link's webview events), and an exit
// link; another key an exit link with Link's INVALID_API_KEYS error; POST payments/bank-accounts {"token", "accountId",
// "provider": "PLAID"} the account of a public token made for it (once) with its verified numbers (400
// InvalidPublicToken otherwise); POST payments/instruments {"type", "verifiedNumbers", "enrollment"} the member's bank
// account of those numbers, verified and in use (no micro-deposits), the account ready to transact.
package servers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class WalletEndpoints {
    private final JsonObject wallets;
    private final JsonObject referralCodes;
    private final JsonObject referralProgram;
    private final JsonObject microdeposits;
    private final JsonObject membershipPlans;
    private final JsonElement membershipSurvey;
    private final JsonObject banks;
    private final com.google.gson.JsonArray addresses;
    int resetsRequested;
    // the identity service's access tokens issued at a login-link claim (their member's auth id)
    final java.util.Map<String, String> accessTokens = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<String, byte[]> dataKeys = new java.util.HashMap<>();
    private final java.util.Map<String, JsonObject> pumpTransactions = new java.util.LinkedHashMap<>();
    // the Stripe keys made (their secret: the customer's id) and the card payments of unpaid balances
    private final java.util.Map<String, JsonObject> stripeKeys = new java.util.concurrent.ConcurrentHashMap<>();
    final java.util.List<JsonObject> cardPayments = new java.util.concurrent.CopyOnWriteArrayList<>();
    // Plaid Link's key and accounts; the public tokens made (their account) and the verified numbers given
    private final JsonObject plaidLink;
    private final java.util.Map<String, JsonObject> publicTokens = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<String, JsonObject> verifiedNumbers = new java.util.concurrent.ConcurrentHashMap<>();

    WalletEndpoints() throws IOException {
        File file = new File("stubs/servers/wallet-data.json");
        wallets = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("wallets");
        referralCodes = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("referralCodes");
        microdeposits = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("microdeposits");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        membershipPlans = data.getAsJsonObject("membershipPlans");
        membershipSurvey = data.get("membershipSurvey");
        banks = data.getAsJsonObject("banks");
        addresses = data.getAsJsonArray("addresses");
        plaidLink = data.getAsJsonObject("plaidLink");
        referralProgram = data.getAsJsonObject("referralProgram");
    }

    void handle(HttpExchange exchange, String path, JsonElement body) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String member = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
        member = accessTokens.getOrDefault(member, member);
        JsonObject wallet = wallets.has(member) ? wallets.getAsJsonObject(member) : null;
        for (String id : wallets.keySet()) {
            JsonObject token = wallets.getAsJsonObject(id).getAsJsonObject("token");
            if (wallet == null && token != null && token.get("accessToken").getAsString().equals(member)) wallet = wallets.getAsJsonObject(id);
        }
        String[] parts = path.substring(path.indexOf('/', 1) + 1).split("/");
        String method = exchange.getRequestMethod();
        if (wallet == null) {
            send(exchange, 401, error("unknown member"));
        } else if (path.startsWith("/membership/")) {
            membership(exchange, wallet.getAsJsonObject("membership"), method, path.substring(12), body);
        } else if (method.equals("GET") && path.endsWith("/wallet/status")) {
            JsonObject status = wallet.deepCopy();
            status.remove("password");
            send(exchange, 200, status);
        } else if (method.equals("DELETE") && parts.length == 3 && parts[1].equals("programs")) {
            boolean removed = wallet.has("programs") && wallet.getAsJsonArray("programs")
                    .remove(find(wallet, parts[2]));
            send(exchange, removed ? 204 : 404, removed ? null : error("program not linked"));
        } else if (method.equals("POST") && path.equals("/payments/referrals/claim")) {
            String code = body.getAsJsonObject().get("referralCode").getAsString().trim().toUpperCase();
            if (referralCodes.has(code)) {
                JsonObject referral = new JsonObject();
                referral.addProperty("code", code);
                referral.add("referrerName", referralCodes.get(code));
                send(exchange, 200, referral);
            } else {
                JsonObject invalid = error("That invite code is not valid");
                invalid.addProperty("errorCode", "ReferralCodeInvalid");
                send(exchange, 400, invalid);
            }
        } else if (method.equals("GET") && path.equals("/payments/referrals")) {
            String firstName = wallet.getAsJsonObject("status").getAsJsonObject("name").get("firstName").getAsString();
            String own = null;
            for (String code : referralCodes.keySet()) {
                if (referralCodes.get(code).getAsString().equals(firstName)) own = code;
            }
            JsonObject referrals = new JsonObject();
            referrals.addProperty("code", own);
            referrals.addProperty("link", referralProgram.get("link").getAsString() + own);
            JsonObject program = new JsonObject();
            program.add("perGallonDiscount", referralProgram.get("perGallonDiscount"));
            referrals.add("program", program);
            send(exchange, own != null ? 200 : 404, own != null ? referrals : error("no referral code"));
        } else if (method.equals("PATCH") && parts.length == 2 && parts[0].equals("instruments")) {
            JsonObject instrument = null;
            for (JsonElement each : wallet.getAsJsonArray("instruments")) {
                if (each.getAsJsonObject().get("instrumentId").getAsString().equals(parts[1])) instrument = each.getAsJsonObject();
            }
            JsonObject sent = body.getAsJsonObject().getAsJsonObject("microdeposits");
            if (instrument != null && sent == null) {
                activate(exchange, instrument, body.getAsJsonObject());
            } else if (instrument == null || sent == null || !microdeposits.has(parts[1])) {
                send(exchange, 404, error("no deposits to confirm for " + parts[1]));
            } else if (sentAmounts(sent).equals(expectedAmounts(parts[1]))) {
                instrument.addProperty("bankStatus", "IN_USE");
                instrument.add("tags", JsonParser.parseString("[\"verified\", \"active\"]"));
                wallet.addProperty("accountStatus", "READY_TO_TRANSACT");
                send(exchange, 200, instrument);
            } else {
                JsonObject mismatch = error("The amounts don't match the deposits we sent");
                mismatch.addProperty("errorCode", "MicroDepositsMismatch");
                mismatch.addProperty("title", "Wrong amounts");
                send(exchange, 400, mismatch);
            }
        } else if (method.equals("POST") && path.equals("/payments/datakeys")) {
            byte[] key = new byte[32];
            new java.security.SecureRandom().nextBytes(key);
            JsonObject dataKey = new JsonObject();
            dataKey.addProperty("key", java.util.Base64.getEncoder().encodeToString(key));
            dataKey.addProperty("reference", "key-" + (dataKeys.size() + 1));
            dataKeys.put(dataKey.get("reference").getAsString(), key);
            send(exchange, 200, dataKey);
        } else if (method.equals("GET") && path.equals("/payments/transactions")) {
            transactionsPage(exchange, wallet);
        } else if (method.equals("POST") && path.equals("/payments/transactions")) {
            authorizePump(exchange, wallet, body.getAsJsonObject());
        } else if (method.equals("GET") && parts.length == 2 && pumpTransactions.containsKey(parts[1])) {
            JsonObject transaction = pumpTransactions.get(parts[1]);
            String status = transaction.get("status").getAsString();
            transaction.addProperty("status", status.equals("AUTHORIZED") ? "FUELING" : "COMPLETE");
            send(exchange, 200, transaction);
        } else if (method.equals("GET") && path.startsWith("/payments/") && parts.length == 2 && parts[0].equals("transactions")) {
            JsonElement unpaid = unpaid(wallet, parts[1]);
            if (unpaid != null) wallet.getAsJsonObject("disposition").getAsJsonArray("transactions").remove(unpaid);
            send(exchange, unpaid != null ? 200 : 404, unpaid != null ? unpaid : error("no unpaid transaction " + parts[1]));
        } else if (method.equals("GET") && path.startsWith("/pay/transactions/")) {
            transactionPage(exchange, wallet, path.substring(18));
        } else if (method.equals("POST") && path.equals("/payments/stripe/ephemeral-keys")) {
            ephemeralKey(exchange, wallet.getAsJsonObject("stripeCustomer"));
        } else if (method.equals("POST") && path.equals("/payments/balance/card-payments")) {
            payBalance(exchange, wallet, body.getAsJsonObject());
        } else if (method.equals("POST") && path.equals("/payments/identity")) {
            send(exchange, 200, checkIdentity(wallet, body.getAsJsonObject().getAsJsonObject("address")));
        } else if (method.equals("POST") && path.equals("/payments/instruments") && body.getAsJsonObject().has("verifiedNumbers")) {
            createVerifiedInstrument(exchange, wallet, body.getAsJsonObject());
        } else if (method.equals("POST") && path.equals("/payments/instruments")) {
            createInstrument(exchange, wallet, body.getAsJsonObject());
        } else if (method.equals("POST") && path.equals("/payments/bank-accounts")) {
            bankAccounts(exchange, body.getAsJsonObject());
        } else if (method.equals("POST") && path.endsWith("/wallet/stepup")) {
            boolean match = body != null && body.getAsJsonObject().get("password").getAsString().equals(wallet.get("password").getAsString());
            send(exchange, match ? 204 : 401, match ? null : error("wrong password"));
        } else if (method.equals("POST") && path.endsWith("/wallet/stepup/reset")) {
            resetsRequested++;
            send(exchange, 204, null);
        } else {
            send(exchange, 404, error("unknown call " + method + " " + path));
        }
    }

    private void membership(HttpExchange exchange, JsonObject membership, String method, String call, JsonElement body) throws IOException {
        if (membership == null) {
            send(exchange, 404, error("not a member"));
        } else if (method.equals("GET") && call.equals("summary")) {
            send(exchange, 200, summary(membership));
        } else if (method.equals("GET") && call.equals("terminate")) {
            JsonObject flow = new JsonObject();
            JsonObject plan = membershipPlans.getAsJsonObject(membership.get("plan").getAsString());
            for (String key : membershipPlans.keySet()) {
                JsonObject other = membershipPlans.getAsJsonObject(key);
                if (new java.math.BigDecimal(other.get("renewal_price").getAsString()).compareTo(new java.math.BigDecimal(plan.get("renewal_price").getAsString())) < 0) {
                    flow.add("fallback_offer", offering(other));
                }
            }
            flow.add("survey_questions", membershipSurvey);
            send(exchange, 200, flow);
        } else if (method.equals("POST") && call.equals("terminate")) {
            if (membership.has("endsOn")) {
                send(exchange, 409, error("The membership already ends"));
                return;
            }
            membership.add("endsOn", membership.get("renewsOn"));
            if (body != null && body.isJsonObject() && body.getAsJsonObject().has("survey_response")) {
                membership.add("cancelReasons", body.getAsJsonObject().get("survey_response"));
            }
            JsonObject result = new JsonObject();
            result.add("membership_end", membership.get("endsOn"));
            send(exchange, 200, result);
        } else if (method.equals("POST") && call.equals("resume")) {
            if (!membership.has("endsOn")) {
                send(exchange, 409, error("The membership isn't ending"));
                return;
            }
            membership.remove("endsOn");
            JsonObject resumed = new JsonObject();
            resumed.add("membership_summary", summary(membership));
            send(exchange, 200, resumed);
        } else if (method.equals("POST") && call.startsWith("plan/")) {
            String name = java.net.URLDecoder.decode(call.substring(5), StandardCharsets.UTF_8);
            for (String key : membershipPlans.keySet()) {
                JsonObject plan = membershipPlans.getAsJsonObject(key);
                if (plan.get("offering_name").getAsString().equalsIgnoreCase(name)) {
                    membership.addProperty("plan", key);
                    membership.addProperty("type", name.toUpperCase(java.util.Locale.US));
                    membership.remove("endsOn");
                    send(exchange, 200, offering(plan));
                    return;
                }
            }
            send(exchange, 404, error("no plan " + name));
        } else {
            send(exchange, 404, error("unknown call " + method + " /membership/" + call));
        }
    }

    /** The membership summary as the service names its fields: plan, billing card, dates, up-sell. */
    private JsonObject summary(JsonObject membership) {
        JsonObject plan = membershipPlans.getAsJsonObject(membership.get("plan").getAsString());
        JsonObject summary = new JsonObject();
        summary.add("customer_support_number", membership.get("customerSupportNumber"));
        summary.add("roadside_number", membership.get("roadsideNumber"));
        summary.add("roadside_member_id", membership.get("roadsideMemberId"));
        summary.add("membership_start", membership.get("since"));
        summary.add("membership_end", membership.get("endsOn"));
        summary.addProperty("is_premium", membership.get("type").getAsString().equals("PREMIUM"));
        JsonObject card = membership.getAsJsonObject("card");
        if (card != null) {
            JsonObject instrument = new JsonObject();
            instrument.add("instrument_id", card.get("instrumentId"));
            instrument.addProperty("instrument_type", card.get("instrumentType").getAsString().toLowerCase(java.util.Locale.US));
            instrument.add("provider_name", card.get("providerName"));
            instrument.add("friendly_name", card.get("friendlyName"));
            instrument.add("last_digits", card.get("lastDigits"));
            instrument.add("expiration", card.get("expiration"));
            summary.add("instrument", instrument);
        }
        summary.add("plan_offering", offering(plan));
        summary.add("upsell", plan.get("upsell"));
        if (!membership.has("endsOn")) {
            JsonObject next = new JsonObject();
            next.add("date", membership.get("renewsOn"));
            next.add("offering", offering(plan));
            summary.add("billing_details", next);
            summary.add("renewal_details", next.deepCopy());
        }
        return summary;
    }

    private static JsonObject offering(JsonObject plan) {
        JsonObject offering = plan.deepCopy();
        offering.remove("upsell");
        return offering;
    }

    private void authorizePump(HttpExchange exchange, JsonObject wallet, JsonObject request) throws IOException {
        // the request names the instrument that pays (the app's selected one: the bank in use); the driver id is the pay card's
        JsonObject paying = null, card = null;
        for (JsonElement each : wallet.getAsJsonArray("instruments")) {
            if (each.getAsJsonObject().get("instrumentId").getAsString().equals(request.get("instrumentID").getAsString())) paying = each.getAsJsonObject();
            if (each.getAsJsonObject().get("instrumentType").getAsString().equals("PRIVATE_CARD")) card = each.getAsJsonObject();
        }
        JsonObject refused = error("The pump could not be authorized");
        refused.addProperty("title", "Payment not authorized");
        if (paying == null || card == null || !card.has("tags") || !card.getAsJsonArray("tags").contains(JsonParser.parseString("\"active\""))) {
            refused.addProperty("errorCode", "CardInactive");
        } else if (!card.has("driverId") || !card.get("driverId").getAsString().equals(driverId(request.getAsJsonObject("encryptedToken")))) {
            refused.addProperty("errorCode", "InvalidDriverId");
            refused.addProperty("title", "Wrong driver ID");
        } else {
            JsonObject transaction = new JsonObject();
            transaction.addProperty("id", "pump-" + (pumpTransactions.size() + 1));
            transaction.addProperty("status", "AUTHORIZED");
            transaction.add("instrumentId", request.get("instrumentID"));
            transaction.add("locationId", request.get("locationID"));
            transaction.add("purchasePointId", request.get("pump"));
            transaction.addProperty("amount", "0.00");
            pumpTransactions.put(transaction.get("id").getAsString(), transaction);
            send(exchange, 200, transaction);
            return;
        }
        send(exchange, 400, refused);
    }

    /** The driver id of a token: version byte, IV (16), HMAC-SHA256 (32), AES-CBC cipher text, Base64; null if it doesn't check. */
    private String driverId(JsonObject token) {
        try {
            byte[] key = dataKeys.get(token.get("reference").getAsString());
            byte[] data = java.util.Base64.getDecoder().decode(token.get("encryptedDriverId").getAsString());
            byte[] iv = java.util.Arrays.copyOfRange(data, 1, 17);
            byte[] cipherText = java.util.Arrays.copyOfRange(data, 49, data.length);
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(java.security.MessageDigest.getInstance("SHA-256").digest(key), "HmacSHA256"));
            mac.update(cipherText);
            if (!java.util.Arrays.equals(mac.doFinal(iv), java.util.Arrays.copyOfRange(data, 17, 49))) return null;
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"), new javax.crypto.spec.IvParameterSpec(iv));
            return new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8);
        } catch (Exception | Error e) {
            return null;
        }
    }

    private static void activate(HttpExchange exchange, JsonObject card, JsonObject patch) throws IOException {
        String lastDigits = patch.has("lastDigits") ? patch.get("lastDigits").getAsString() : null;
        String driverId = patch.has("driverId") ? patch.get("driverId").getAsString() : "";
        JsonObject refused = error("The card could not be activated");
        if (lastDigits == null) {
            refused.addProperty("errorCode", "MissingLastFour");
        } else if (!lastDigits.equals(card.get("lastDigits").getAsString())) {
            refused.addProperty("errorCode", "PreviousLastFour");
        } else if (!driverId.matches("[0-9]{4}")) {
            refused.addProperty("errorCode", "InvalidDriverId");
        } else {
            card.add("tags", JsonParser.parseString("[\"active\", \"verified\"]"));
            card.addProperty("driverId", driverId);
            send(exchange, 200, card);
            return;
        }
        send(exchange, 400, refused);
    }

    private java.util.List<java.math.BigDecimal> expectedAmounts(String instrumentId) {
        java.util.List<java.math.BigDecimal> amounts = new java.util.ArrayList<>();
        for (JsonElement amount : microdeposits.getAsJsonArray(instrumentId)) amounts.add(new java.math.BigDecimal(amount.getAsString()).stripTrailingZeros());
        java.util.Collections.sort(amounts);
        return amounts;
    }

    /** The two amounts sent, in either order; an amount that isn't a number matches nothing. */
    private static java.util.List<java.math.BigDecimal> sentAmounts(JsonObject sent) {
        java.util.List<java.math.BigDecimal> amounts = new java.util.ArrayList<>();
        try {
            amounts.add(new java.math.BigDecimal(sent.get("amount1").getAsString()).stripTrailingZeros());
            amounts.add(new java.math.BigDecimal(sent.get("amount2").getAsString()).stripTrailingZeros());
        } catch (NumberFormatException e) {
            return java.util.Collections.emptyList();
        }
        java.util.Collections.sort(amounts);
        return amounts;
    }

    private static JsonElement find(JsonObject wallet, String type) {
        for (JsonElement program : wallet.getAsJsonArray("programs")) {
            if (program.getAsJsonObject().get("type").getAsString().equalsIgnoreCase(type)) return program;
        }
        return null;
    }

    /**
     * enrolment's bank by its numbers: a bank the routing number names ("banks" in the data file) gives the
     * member a checking account waiting for its micro-deposits (named by the bank and the account's last four digits),
     * enrolling in the program sent; an unknown routing number 400 UnknownRoutingNumber.
     */
    private void createInstrument(HttpExchange exchange, JsonObject wallet, JsonObject sent) throws IOException {
        String routing = sent.has("routingNumber") ? sent.get("routingNumber").getAsString() : "";
        String account = sent.has("accountNumber") ? sent.get("accountNumber").getAsString() : "";
        if (!banks.has(routing)) {
            JsonObject unknown = error("We couldn't find a bank with routing number " + routing);
            unknown.addProperty("errorCode", "UnknownRoutingNumber");
            send(exchange, 400, unknown);
            return;
        }
        send(exchange, 200, addBank(wallet, routing, account, sent, "WAITING_FOR_MICRODEPOSITS", "[\"initial\"]", "WAITING_FOR_MICRODEPOSITS"));
    }

    /** The member's new bank account (named by the bank and the account's last four digits), enrolling in the program sent. */
    private JsonObject addBank(JsonObject wallet, String routing, String account, JsonObject sent, String bankStatus, String tags, String accountStatus) {
        String lastDigits = account.substring(Math.max(0, account.length() - 4));
        JsonObject instrument = new JsonObject();
        instrument.addProperty("instrumentId", "bank-" + routing + "-" + account);
        instrument.addProperty("instrumentName", banks.get(routing).getAsString() + " \u2022\u2022" + lastDigits);
        instrument.addProperty("instrumentType", sent.get("type").getAsString());
        instrument.addProperty("lastDigits", lastDigits);
        instrument.addProperty("bankStatus", bankStatus);
        instrument.add("tags", JsonParser.parseString(tags));
        wallet.getAsJsonArray("instruments").add(instrument);
        wallet.addProperty("accountStatus", accountStatus);
        if (sent.has("enrollment")) wallet.add("enrollment", sent.get("enrollment"));
        return instrument;
    }

    /**
     * the identity's address checked for delivery: the post's address of the same street (its words compared
     * without case, punctuation or the spelling of the street's kind) and ZIP code; a building with apartments or suites
     * needs one of them. A deliverable address is answered as the post writes it and kept as the member's shipping address.
     */
    private JsonObject checkIdentity(JsonObject wallet, JsonObject sent) {
        JsonObject known = null;
        for (JsonElement each : addresses) {
            JsonObject address = each.getAsJsonObject();
            if (street(address, "line1").equals(street(sent, "line1")) && street(address, "postalCode").equals(street(sent, "postalCode"))) known = address;
        }
        String deliverability = "UNDELIVERABLE";
        JsonObject checked = null;
        if (known != null) {
            String unit = null;
            for (JsonElement each : known.has("units") ? known.getAsJsonArray("units") : new com.google.gson.JsonArray()) {
                if (street(each.getAsString()).equals(street(sent, "line2"))) unit = each.getAsString();
            }
            if (known.has("units") && street(sent, "line2").isEmpty()) {
                deliverability = "SECONDARY_MISSING";
            } else if (known.has("units") && unit == null) {
                deliverability = "SECONDARY_INVALID";
            } else {
                deliverability = "DELIVERABLE";
                checked = known.deepCopy();
                checked.remove("units");
                if (unit != null) checked.addProperty("line2", unit);
                checked.addProperty("country", "US");
                wallet.getAsJsonObject("status").add("shippingAddress", checked);
            }
        }
        JsonObject addressResult = new JsonObject();
        addressResult.addProperty("deliverability", deliverability);
        if (checked != null) addressResult.add("address", checked);
        addressResult.addProperty("originalAddressDeliverabilityToken", deliverability.toLowerCase() + "-" + street(sent, "postalCode"));
        JsonObject result = new JsonObject();
        result.add("addressResult", addressResult);
        return result;
    }

    private static String street(JsonObject address, String field) {
        return address.has(field) && !address.get(field).isJsonNull() ? street(address.get(field).getAsString()) : "";
    }

    /** An address line's words in capitals, without punctuation, the street's kind in the post's short form. */
    private static String street(String line) {
        String words = line.toUpperCase().replaceAll("[^A-Z0-9 ]", " ").trim().replaceAll(" +", " ");
        return (" " + words + " ").replace(" STREET ", " ST ").replace(" AVENUE ", " AVE ").replace(" DRIVE ", " DR ")
                .replace(" ROAD ", " RD ").replace(" APARTMENT ", " APT ").replace(" SUITE ", " STE ").trim();
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }

    private static void send(HttpExchange exchange, int code, JsonElement answer) throws IOException {
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** a page of the wallet's transactions, newest first (page_token: where the page starts). */
    private void transactionsPage(HttpExchange exchange, JsonObject wallet) throws IOException {
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        if (wallet.has("transactionHistory")) {
            for (JsonElement each : wallet.getAsJsonArray("transactionHistory")) all.add(each.getAsJsonObject());
        }
        all.sort((a, b) -> b.get("created").getAsString().compareTo(a.get("created").getAsString()));
        String token = GbWebServer.parse(exchange.getRequestURI().getRawQuery()).get("page_token");
        int start = token == null ? 0 : Integer.parseInt(token), end = Math.min(all.size(), start + 20);
        com.google.gson.JsonArray page = new com.google.gson.JsonArray();
        for (JsonObject each : all.subList(Math.min(start, end), end)) page.add(each);
        JsonObject answer = new JsonObject();
        answer.add("transactions", page);
        if (end < all.size()) answer.addProperty("nextPageToken", String.valueOf(end));
        send(exchange, 200, answer);
    }

    /** a Stripe ephemeral key for the customer, its secret remembered for Stripe's API. */
    private void ephemeralKey(HttpExchange exchange, JsonObject customer) throws IOException {
        if (customer == null) {
            send(exchange, 404, error("no Stripe customer"));
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        String secret = "ek_test_" + (stripeKeys.size() + 1) + "_" + Long.toHexString(new java.security.SecureRandom().nextLong());
        stripeKeys.put(secret, customer);
        JsonObject key = new JsonObject();
        key.addProperty("id", "ephkey_" + stripeKeys.size());
        key.addProperty("object", "ephemeral_key");
        com.google.gson.JsonArray associated = new com.google.gson.JsonArray();
        JsonObject owner = new JsonObject();
        owner.addProperty("id", customer.get("id").getAsString());
        owner.addProperty("type", "customer");
        associated.add(owner);
        key.add("associated_objects", associated);
        key.addProperty("created", now);
        key.addProperty("expires", now + 3600);
        key.addProperty("livemode", false);
        key.addProperty("secret", secret);
        send(exchange, 200, key);
    }

    /** Stripe's API: GET /v1/customers/<id> for the secret of a key made for that customer. */
    void stripeApi(HttpExchange exchange, String path) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject customer = auth != null && auth.startsWith("Bearer ") ? stripeKeys.get(auth.substring(7)) : null;
        String customerId = customer == null ? null : customer.get("id").getAsString();
        if (customer == null || !exchange.getRequestMethod().equals("GET") || !path.equals("/v1/customers/" + customerId)) {
            send(exchange, customer == null ? 401 : 404, error("no such call for this key: " + path));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", customerId);
        answer.addProperty("object", "customer");
        answer.add("default_source", customer.get("default_source"));
        JsonObject sources = new JsonObject();
        sources.addProperty("object", "list");
        sources.add("data", customer.getAsJsonArray("sources"));
        sources.addProperty("has_more", false);
        sources.addProperty("total_count", customer.getAsJsonArray("sources").size());
        sources.addProperty("url", "/v1/customers/" + customerId + "/sources");
        answer.add("sources", sources);
        send(exchange, 200, answer);
    }

    /** the unpaid transactions paid with a card of the member's Stripe customer. */
    private void payBalance(HttpExchange exchange, JsonObject wallet, JsonObject payment) throws IOException {
        JsonObject customer = wallet.getAsJsonObject("stripeCustomer");
        boolean ownCard = false;
        for (JsonElement card : customer == null ? new com.google.gson.JsonArray() : customer.getAsJsonArray("sources")) {
            ownCard |= payment.has("source") && card.getAsJsonObject().get("id").getAsString().equals(payment.get("source").getAsString());
        }
        JsonObject disposition = wallet.getAsJsonObject("disposition");
        com.google.gson.JsonArray unpaid = disposition == null ? new com.google.gson.JsonArray() : disposition.getAsJsonArray("transactions");
        java.math.BigDecimal due = java.math.BigDecimal.ZERO;
        for (JsonElement each : unpaid) {
            String id = each.getAsJsonObject().get("transactionId").getAsString();
            JsonObject transaction = historyEntry(wallet, id);
            if (transaction == null) continue;
            JsonObject billing = transaction.getAsJsonObject("disposition");
            due = due.add(new java.math.BigDecimal(billing != null && billing.has("totalBillable")
                    ? billing.get("totalBillable").getAsString() : transaction.get("amount").getAsString()));
            if (billing != null && billing.has("creditFee")) due = due.add(new java.math.BigDecimal(billing.getAsJsonObject("creditFee").get("amount").getAsString()));
        }
        if (!ownCard) {
            send(exchange, 402, error("card declined"));
        } else if (unpaid.size() == 0 || due.movePointRight(2).longValueExact() != payment.get("amountCents").getAsLong()) {
            send(exchange, 409, error("the balance due is " + due));
        } else {
            cardPayments.add(payment.deepCopy());
            JsonObject answer = new JsonObject();
            answer.add("paid", unpaid.deepCopy());
            disposition.add("transactions", new com.google.gson.JsonArray());
            disposition.addProperty("totalDue", "0.00");
            send(exchange, 200, answer);
        }
    }

    /** the app's web page of one of the member's transactions. */
    private void transactionPage(HttpExchange exchange, JsonObject wallet, String id) throws IOException {
        JsonObject transaction = historyEntry(wallet, id);
        boolean unpaid = unpaid(wallet, id) != null;
        String page;
        if (transaction == null) {
            page = "<html><body><p>No such transaction</p></body></html>";
        } else {
            JsonObject shown = transaction.has("interpretedData") ? transaction.getAsJsonObject("interpretedData") : new JsonObject();
            page = "<html><body><h1>" + (shown.has("displayLocationName") ? shown.get("displayLocationName").getAsString() : "") + "</h1>"
                    + "<p>" + (shown.has("purchaseDate") ? shown.get("purchaseDate").getAsString() : transaction.get("created").getAsString()) + "</p>"
                    + "<p>$" + transaction.get("amount").getAsString() + "</p>"
                    + (unpaid ? "<button onclick=\"Android.gbNative('resolveNow', null, null)\">Resolve now</button>" : "")
                    + "</body></html>";
        }
        sendPage(exchange, transaction == null ? 404 : 200, page);
    }

    private static void sendPage(HttpExchange exchange, int code, String page) throws IOException {
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Plaid Link's page for the query's key: each account a link to its plaidlink://connected event with a public
     * token made for it now, and the exit event; a key other than the app's gives only Link's INVALID_API_KEYS exit.
     */
    void plaidLink(HttpExchange exchange) throws IOException {
        java.util.Map<String, String> query = new java.util.HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        StringBuilder page = new StringBuilder("<html><body>");
        if (!plaidLink.get("key").getAsString().equals(query.get("key"))) {
            page.append("<a href=\"plaidlink://exit?error_code=INVALID_API_KEYS&amp;error_message=").append(encode("Link could not start"))
                    .append("\">Exit</a>");
        } else {
            page.append("<h1>").append(query.getOrDefault("clientName", "")).append(" uses Plaid to link your bank</h1>");
            for (JsonElement each : plaidLink.getAsJsonArray("accounts")) {
                JsonObject account = each.getAsJsonObject();
                String token = "public-" + query.getOrDefault("env", "") + "-" + java.util.UUID.randomUUID();
                publicTokens.put(token, account);
                page.append("<p><a href=\"plaidlink://connected?public_token=").append(token).append("&amp;account_id=")
                        .append(encode(account.get("id").getAsString())).append("&amp;institution_name=")
                        .append(encode(banks.get(account.get("routing").getAsString()).getAsString())).append("\">")
                        .append(account.get("name").getAsString()).append("</a></p>");
            }
            page.append("<a href=\"plaidlink://exit?status=requires_credentials\">Exit</a>");
        }
        sendPage(exchange, 200, page.append("</body></html>").toString());
    }

    private static String encode(String text) {
        return java.net.URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    /** the account behind a public token Link made for it (the token used up), with its verified numbers. */
    private void bankAccounts(HttpExchange exchange, JsonObject sent) throws IOException {
        JsonObject account = publicTokens.get(sent.get("token").getAsString());
        if (account == null || !sent.has("accountId") || !account.get("id").getAsString().equals(sent.get("accountId").getAsString())) {
            JsonObject invalid = error("The bank link has expired. Link your bank again.");
            invalid.addProperty("errorCode", "InvalidPublicToken");
            send(exchange, 400, invalid);
            return;
        }
        publicTokens.remove(sent.get("token").getAsString());
        String numbers = "verified-" + java.util.UUID.randomUUID();
        verifiedNumbers.put(numbers, account);
        JsonObject found = new JsonObject();
        found.addProperty("type", account.get("type").getAsString());
        found.addProperty("verifiedNumbers", numbers);
        com.google.gson.JsonArray accounts = new com.google.gson.JsonArray();
        accounts.add(found);
        JsonObject answer = new JsonObject();
        answer.add("accounts", accounts);
        send(exchange, 200, answer);
    }

    /** the bank account of verified numbers (instant verification): verified and in use, no micro-deposits. */
    private void createVerifiedInstrument(HttpExchange exchange, JsonObject wallet, JsonObject sent) throws IOException {
        JsonObject account = verifiedNumbers.get(sent.get("verifiedNumbers").getAsString());
        if (account == null) {
            send(exchange, 400, error("Unknown verified numbers"));
            return;
        }
        JsonObject instrument = addBank(wallet, account.get("routing").getAsString(), account.get("account").getAsString(), sent,
                "IN_USE", "[\"verified\", \"active\"]", "READY_TO_TRANSACT");
        instrument.addProperty("friendlyName", account.get("name").getAsString());
        send(exchange, 200, instrument);
    }

    /** The member's unpaid transaction of this id, if any. */
    private static JsonElement unpaid(JsonObject wallet, String id) {
        JsonObject disposition = wallet.getAsJsonObject("disposition");
        for (JsonElement each : disposition == null ? new com.google.gson.JsonArray() : disposition.getAsJsonArray("transactions")) {
            if (each.getAsJsonObject().get("transactionId").getAsString().equals(id)) return each;
        }
        return null;
    }

    /** The member's transaction of this id in their history, if any. */
    private static JsonObject historyEntry(JsonObject wallet, String id) {
        for (JsonElement each : wallet.has("transactionHistory") ? wallet.getAsJsonArray("transactionHistory") : new com.google.gson.JsonArray()) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) return each.getAsJsonObject();
        }
        return null;
    }
}
