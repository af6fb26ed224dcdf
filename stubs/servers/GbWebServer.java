// Local stand-in for the app's v2/v3 web services (<scheme>://<api host>/[v2/]gbwm/...), on 127.0.0.1 for the
// tests and the start command; the app's API host setting (DataManagerDelegate.getApiHost) and the
// "webservices.scheme" setting (http) point at it. It answers from stubs/servers/gb-data.json:
// GET stations?lat&lng&max gives the nearest stations (within 50 km, nearest first), GET stations?nwLat&nwLng&seLat&seLng&max
// (stations map) those inside the box (the max nearest its centre primary), GET stations/<id> one
// station, POST members/login checks the password of the member of that name or email (answers its general info and address, and its session's AuthId), GET reviews/<station> that station's reviews, POST/DELETE reviews/<id>/agree/<member> (details) agrees with a review or takes it back, POST reviews/<id>/flag/<member>
// reports it, DELETE reviews/<id>/<member> takes back the member's own review, POST reviews (stations) keeps a rating,
// POST prices/report (also /v2/<region>/prices/report) keeps the prices reported and gives 10 points for each, GET challenges the challenges
// grouped by their group with their progress from the prices reported so far, GET prices/prediction?zipCode
// "Buy Today" when the area's recent averages rise, "Wait" when they fall; GET members/forgotpassword?emailAddress
// tells whether a reset email went out (only to a member's address); POST ads/tracking keeps the ad events sent.
// The vehicle service (garage, /vehicle/v1/...): GET vehicles the garage's vehicles, GET vehicles/<guid>/recalls
// that vehicle's recalls (404 for an unknown vehicle), PUT recalls/status sets a recall's status (404 if unknown),
// POST vehicles adds a vehicle (404 if its guid is taken), PUT vehicles/<guid>/image sets its photo (GET serves it),
// PUT/DELETE vehicles/<guid> replaces/removes one (404 if unknown); GET vehicles/<guid>/logs its logs newest first,
// POST vehicles/<guid>/logs adds a log, GET logs/<log guid> reads one, POST vehicles/<guid>/logs/export and
// trips/export split the years asked for into those with and without logs (trips), PUT/DELETE vehicles/<guid>/logs/<log guid> replaces/removes one (404 if unknown);
// each log comes with its fuel economy and each vehicle with its best and last (fuelEconomy, fuelEconomyStats); GET makes?year, makes/<id>/models?year (the data
// file's makes and models made that year), vins/<vin> (a decoded VIN of the data file, else 404), vehicle_types.
// The trip service (/vehicle/v1/drivers/authenticate, /vehicle/v1/trips, drivers/consent, insurance/driver and its status): see tripService.
// The startup service's sections (GET /startup/v1/sections?sections=a,b: the named sections of the data file's "startup").
// /mobile-orchestration/... and /payments/... are the wallet's services, /membership/... its membership: WalletEndpoints.
// The feature gate: POST /mobile-orchestration/features the data file's "featureGate" (features and variants).
// /v1/...: Stripe's API as the Stripe SDK calls it (the tests point its fixed host here): WalletEndpoints;
// /pay/transactions/<id> the app's web page of the member's transaction: WalletEndpoints.
// /plaid/link.html Plaid Link's web page (its setting pointed here): WalletEndpoints.
// The app config: GET /v2/<region>/config the fuel groups, fuel products, feature types, price types (and the ads part, AdsConfig) its fields ask for.
// The station details (details): GET /v2/<region>/stations/<id> the station with its ratings from its reviews and its prices
// (stationPrices, with the prices reported for it since on top), its upside offers (stationOffers), its emergency card (the
// newest report of each status in its history, EmergencyStatusEndpoints) and the review settings (reviewSettings: the rating categories);
// GET /loyalty/fuel-discounts/<offer>/claim claims such an offer (its discounts), 404 for an unknown one.
// Receipt verification: PUT /loyalty/fuel-discounts/<offer>/receipt (multipart, part "receipt") keeps the receipt of
// a station offer (uploadedReceipts()), 404 for an unknown offer, 400 without a receipt part.
// DELETE /loyalty/parkwhiz/bookings/<id> (parking) cancels that pass of parkingBookings once, else 404; the passes
// themselves: ParkingEndpoints.
// GET /loyalty/gasback/campaigns/<id>/link?query (savings) that campaign's link of gasbackCampaigns, with the query on it.
// POST /loyalty/empyr/offers/<id>/activate (wallet) activates that card-linked offer of empyrOffers, else 404.
// GET /loyalty/fuelrewards/status (account) the fuel rewards id of the member signed in last (404 with none signed in).
// GET /loyalty/empyr/cards the member's cards for card-linked offers (empyrCards), DELETE /loyalty/empyr/cards/<id> removes one (404 if unknown).
// GET /loyalty/gasback/offers (savings) the online GasBack offers of gasbackOffers; GET /loyalty/empyr/offers the nearby ones of empyrOffers
// (those whose venue holds ?search, the page of ?page_number and ?page_size).
// GET /loyalty/gasback/offers?location=lat,lng the (card-linked) ones with a place within 50 km of it.
// The grocery platform's services (/api/, /loyalty/, /product/, /search/, /shopping-cart/, ...): PlatformServer.
// The identity service (shell): POST /identity/v1/cuebiq keeps the location-sharing consents recorded,
// POST /identity/v1/register-device the devices registered.
// The first-party ad service: POST /ads/v1/events keeps the ad events (adEvents()).
// The instant-win service: /<region>/instantwin/enter, claimprizedetails and claim (InstantWinEndpoints).
// Saveable cards: GET/PUT/DELETE /<region>/saveables/<id>/users, from the data file's saveables.
// Suggest a station: POST stations/match the stations within 200 m of the one described, POST stations/suggest keeps it.
// Edit a station: POST stations/edit keeps the edit of a known station and sets its edited fields (stationEdits()).
// The older favourites' stations: GET stations?favlist the stations of that list of favouriteLists, with their prices.
// The older favourites' changes: PUT/DELETE members/favorites adds/removes the body's stations on its list.
// The POI service (stations): POST /poi/v1/emergency_status?trip_taker_guid keeps a device's emergency-status updates.
// GET /poi/v1/poi/<id>/emergency_status a station's emergency-status history (EmergencyStatusEndpoints), 404 for
// a station the data doesn't hold.
// Edit a station: POST /<region>/stations/edit keeps the edit of a station the data holds (404 for another).
// GET /<region>/ads/native/<id> a restaurant (native ad) of the data file's nativeAds (404 for another); its
// promotions' images as GET /images/promotions/<id>.png (a solid rectangle).
// Price gouging: POST /<region>/prices/photo/gouging keeps a report on a station the data holds with a photo (404 otherwise).
// The v2 .ashx services at the host root (gbdata): POST Brands_Download.ashx the brands, POST Member_Favorites_Lists.ashx
// the favourite lists of the request's member (failure for no member), POST Feedback.ashx keeps the feedback sent,
// POST /identity/v1/login-link (account) sends a login link (solbetor://login?claim=<code>&...) only to a member's email or member name (404 otherwise);
// account: GET members/<id> a member's general info, address and notifications; POST members/profiles saves the profile of the member with its email; POST /identity/v1/change-username renames
// the member signed in last (404 if the name is taken); GET /identity/v1/suggest-username?username a free name from it;
// POST /identity/v1/login-link/<code> claims a link sent (its request id; 410 once claimed), answering the member's auth id
// and an access token the wallet's services take as the member's too;
// POST Member_Profile_Image_Uploader.ashx gives the request's member a new photo key;
// POST v2/Get_Prize_Winners.ashx the request's page (pageNumber from 1, numberToReturn) of the data file's winners.
// POST v2/Challenges_List.ashx the data file's challenges as daily and weekly lists (oldui).
// The older favourites services (see favourites) and POST Brand_Autocomplete.ashx the brands whose name starts with searchText;
// the oldest GET services (see oldest: awards, a favourite station's price report, the member's profile).
// the oldest screens' GET services for registration, favourites, winners and the prize draw (see oldest), POST
// Member_Reset_Password.ashx, the oldest POST Feedback.ashx?q (the message as the body, Base64).
// the config also names the hosts (the request's) (and gives the territories and the beacons' UUIDs); GET gbwm/precache/images the images to precache (imagePrecache),
// GET /images/... kept (imageRequests()) and answered 404.
// the oldest GET Geocode.ashx: an address's point (see oldestGeocode).
// the oldest GET Share_App.ashx, Prize_Get_Tickets.ashx, Awards_Details.ashx and Add_Station.ashx (see oldest), POST
// Station_Photo_Uploader.ashx (kept, stationPhotoUploads(); with its member and station read with the field key the app's
// "field_key" setting shares, FIELD_KEY), the station details' photos and GET /station-photos/... (their images).
// GET stations?lat&lng&max also gives the stitched ads (stitchedAds) naming a station found, their pixel and image
// paths on this server; GET /pixels/... (a tracking pixel) kept (pixelsFired()); the ad SDK's stand-in asks
// GET /ads/banner?unit=<ad unit> for the data file's bannerAds ad of the unit (204: none, the network's "no fill").
// GET /images/1/<brand>/android/<density>/logo.png a brand's logo (a solid square), for the brands of the data file.
// POST v2/Get_Beacon_Message.ashx keeps the beacons heard and gives the message of beaconMessages for one of them.
// GET /places/autocomplete?input&country (the Places SDK stand-in's "places.server" setting): the stations' and parking
// quotes' addresses holding the input, in that country, with their points (see places).
// Airship's message center (the Airship stand-in's "airship.server" setting): GET /api/user/<channel>/messages/
// the messages sent to that channel's inbox (sendInboxMessage, as Airship's push service takes them), oldest first.
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GbWebServer {
    private final HttpServer server;
    /** Reads each connection's request on a thread of its own, as a server does: a client that connects and sends no
     *  request line (an https handshake sent to this http server) holds up no other. The answers are still made one at a time. */
    private final ExecutorService connections = Executors.newCachedThreadPool();
    private final JsonObject data;
    private final List<JsonObject> reportedPrices = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> submittedReviews = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> suggestedStations = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> stationEdits = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> gougingReports = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> uploadedReceipts = Collections.synchronizedList(new ArrayList<>());
    private final List<String> reviewFlags = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonElement> adViews = Collections.synchronizedList(new ArrayList<>());
    private final WalletEndpoints wallet = new WalletEndpoints();
    private final PlatformServer platform = new PlatformServer();
    private final List<JsonObject> emergencyStatuses = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> consents = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> adEvents = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> loginLinks = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> devices = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> beaconsHeard = Collections.synchronizedList(new ArrayList<>());
    // the trips consents and insurer quote statuses recorded, each with the driver of its token
    private final List<JsonObject> tripsConsents = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> driverStatuses = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> vehicleImages = new HashMap<>();
    // account: the member signed in last (the identity service's requests carry no member)
    private volatile String signedInMember;
    private final List<String> removedEmpyrCards = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** the ids of the card-linked offers' cards removed (DELETE /loyalty/empyr/cards/<id>), in order. */
    public List<String> removedEmpyrCards() {
        return removedEmpyrCards;
    }

    private final List<String> activatedEmpyrOffers = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** the ids of the card-linked offers activated (POST /loyalty/empyr/offers/<id>/activate), in order. */
    public List<String> activatedEmpyrOffers() {
        return activatedEmpyrOffers;
    }
    private final List<JsonObject> surveyResponses = Collections.synchronizedList(new ArrayList<>());
    private final List<String> videosWatched = Collections.synchronizedList(new ArrayList<>());
    // the saveable cards saved (their id and whether their notifications are on)
    private final Map<Integer, Boolean> savedSaveables = new java.util.concurrent.ConcurrentHashMap<>();
    private final InstantWinEndpoints instantWin;
    // the images asked for (path and query)
    private final List<JsonObject> stationPhotoUploads = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> addedStations = Collections.synchronizedList(new ArrayList<>());
    private final List<String> imageRequests = Collections.synchronizedList(new ArrayList<>());
    // the tracking pixels fired (their paths)
    private final List<String> pixelsFired = Collections.synchronizedList(new ArrayList<>());

    // the Airship inbox messages sent, by channel
    private final Map<String, JsonArray> inboxes = new java.util.concurrent.ConcurrentHashMap<>();

    /** sends a message to a channel's Airship inbox; its id. */
    public String sendInboxMessage(String channel, String title, String body) {
        JsonObject message = new JsonObject();
        String id = java.util.UUID.randomUUID().toString();
        message.addProperty("message_id", id);
        message.addProperty("title", title);
        message.addProperty("body", body);
        inboxes.computeIfAbsent(channel, c -> new JsonArray()).add(message);
        return id;
    }

    private GbWebServer(JsonObject data) throws IOException {
        this.data = data;
        instantWin = new InstantWinEndpoints(data);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            synchronized (this) {
                handle(exchange);
            }
        });
        server.setExecutor(connections);
        server.start();
    }

    public static GbWebServer start() throws Exception {
        File file = new File("stubs/servers/gb-data.json");
        return new GbWebServer(JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** the headers of each grocery platform request answered so far (PlatformServer). */
    public List<com.sun.net.httpserver.Headers> platformRequestHeaders() {
        synchronized (platform.requestHeaders) {
            return new ArrayList<>(platform.requestHeaders);
        }
    }

    /** the oldest station photos uploaded (Station_Photo_Uploader.ashx: its query's fields and Photo, the body, as sent: Base64). */
    public List<JsonObject> stationPhotoUploads() {
        return new ArrayList<>(stationPhotoUploads);
    }

    /** the stations added from the oldest add-station map (Add_Station.ashx, see oldestAddStation). */
    public List<JsonObject> addedStations() {
        return new ArrayList<>(addedStations);
    }

    /** The API host setting's value: host and port. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** the oldest queries' field key (a local value, no secret), shared with the app through its "field_key" setting. */
    public static final String FIELD_KEY = "local-gb-web-server-field-key";

    /** A field the oldest queries encrypt (FieldEncryption: Triple DES with the field key, Base64) read back; null if it isn't one. */
    static String decryptField(String base64) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE,
                    new javax.crypto.spec.SecretKeySpec(FIELD_KEY.substring(0, 24).getBytes(StandardCharsets.UTF_8), "DESede"));
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** the card payments of unpaid balances (POST payments/balance/card-payments bodies), in order. */
    public List<JsonObject> walletCardPayments() {
        return new ArrayList<>(wallet.cardPayments);
    }

    /** The wallet service's endpoints (WalletEndpoints). */
    public int walletResetsRequested() {
        return wallet.resetsRequested;
    }

    /** The prices reported so far. */
    /** stations: the reviews (ratings and comment) submitted so far. */
    /** the station edits sent (POST /<region>/stations/edit and gbwm stations/edit bodies: Station, FuelList, FeatureList[, BrandSuggestions]). */
    /** the beacons the app asked a message for (Get_Beacon_Message.ashx: UUID, Major, Minor, proximities). */
    public List<JsonObject> beaconsHeard() {
        return new ArrayList<>(beaconsHeard);
    }

    public List<JsonObject> stationEdits() {
        return new ArrayList<>(stationEdits);
    }

    /** the receipts uploaded (offer_id, the receipt part's file name, content type and size in bytes). */
    public List<JsonObject> uploadedReceipts() {
        return new ArrayList<>(uploadedReceipts);
    }

    /** the price-gouging reports received (POST /<region>/prices/photo/gouging bodies: StationId, Comment, Latitude, Longitude, Photo). */
    public List<JsonObject> gougingReports() {
        return new ArrayList<>(gougingReports);
    }

    /** the stations suggested (POST stations/suggest bodies: Station and FuelList). */
    public List<JsonObject> suggestedStations() {
        return new ArrayList<>(suggestedStations);
    }

    public List<JsonObject> submittedReviews() {
        return new ArrayList<>(submittedReviews);
    }

    public List<JsonObject> reportedPrices() {
        return new ArrayList<>(reportedPrices);
    }

    /** The emergency-status updates sent so far (stations). */
    public List<JsonObject> emergencyStatuses() {
        return new ArrayList<>(emergencyStatuses);
    }

    /** A review's agree count so far (details). */
    public int reviewAgreeCount(int reviewId) {
        JsonObject review = find("reviews", "ReviewId", String.valueOf(reviewId));
        return review != null && review.has("AgreeCount") ? review.get("AgreeCount").getAsInt() : 0;
    }

    /** The reviews reported as inappropriate so far, each as "review id/member" (details). */
    public List<String> reviewFlags() {
        return new ArrayList<>(reviewFlags);
    }

    /** The ad events (views, clicks, ...) tracked so far. */
    /** the first-party ad events received (POST /ads/v1/events). */
    public List<JsonObject> adEvents() {
        return adEvents;
    }

    public List<JsonElement> adViews() {
        return new ArrayList<>(adViews);
    }

    /** The devices registered so far (shell). */
    public List<JsonObject> devices() {
        return new ArrayList<>(devices);
    }

    /** The trips consents recorded so far, with their driver. */
    public List<JsonObject> tripsConsents() {
        return new ArrayList<>(tripsConsents);
    }

    /** The insurer quote statuses the drivers sent so far, with the driver of their token. */
    public List<JsonObject> driverStatuses() {
        return new ArrayList<>(driverStatuses);
    }

    /** The location-sharing consents recorded so far (shell). */
    public List<JsonObject> consents() {
        return new ArrayList<>(consents);
    }

    /** The watch tokens of the challenge videos watched so far (ads). */
    /** the instant-win prizes claimed (the claim requests: ClaimPrizeToken and MemberInformation). */
    public List<JsonObject> instantWinClaims() {
        return new ArrayList<>(instantWin.claims);
    }

    /** the saveable cards saved so far, each with whether its notifications are on. */
    public Map<Integer, Boolean> savedSaveables() {
        return new java.util.HashMap<>(savedSaveables);
    }

    public List<String> videosWatched() {
        return new ArrayList<>(videosWatched);
    }

    /** The survey answers sent so far, each with its survey's id under "survey" (shell). */
    public List<JsonObject> surveyResponses() {
        return new ArrayList<>(surveyResponses);
    }

    /** GET surveys/<id> that survey of the data file's "surveys" (404 for an unknown one); POST keeps the answer. */
    private void survey(HttpExchange exchange, String id, JsonElement body) throws IOException {
        JsonObject survey = find("surveys", "id", id);
        if (survey != null && exchange.getRequestMethod().equals("POST")) {
            body.getAsJsonObject().addProperty("survey", id);
            surveyResponses.add(body.getAsJsonObject());
        }
        byte[] bytes = (survey == null ? "{}" : exchange.getRequestMethod().equals("POST") ? "" : survey.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(survey == null ? 404 : bytes.length == 0 ? 204 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers an image as a PNG. */
    private static void sendPng(HttpExchange exchange, java.awt.image.BufferedImage image) throws IOException {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().add("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        exchange.getResponseBody().write(png.toByteArray());
        exchange.close();
    }

    /** POST mobile-orchestration/features answers a request naming its client with the data file's featureGate
     *  ({"ver":..,"features":[{"n","v","r","p"}]}); 400 without a client. */
    private void featureGate(HttpExchange exchange, JsonElement body) throws IOException {
        boolean client = body != null && body.isJsonObject() && body.getAsJsonObject().has("client");
        PilgrimServer.send(exchange, client ? 200 : 400, client ? data.get("featureGate").toString() : "{}");
    }

    /** The login links sent so far (account). */
    public List<JsonObject> loginLinks() {
        return new ArrayList<>(loginLinks);
    }

    /** A parking pass (parkingBookings) as it stands now (parking). */
    public JsonObject parkingBooking(String bookingId) {
        return find("parkingBookings", "booking_id", bookingId);
    }

    /** The feedback requests sent so far (gbdata). */
    public List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** account: the member of this member name as the server holds it, or null. */
    public JsonObject member(String memberId) {
        return find("members", "MemberId", memberId);
    }

    /** oldest: a favourites list (favouriteLists) as the server holds it, or null. */
    public JsonObject favouriteList(int listId) {
        return find("favouriteLists", "ListId", String.valueOf(listId));
    }

    /** the tracking pixels fired so far (each as its path). */
    public List<String> pixelsFired() {
        return new ArrayList<>(pixelsFired);
    }

    /** the images asked for so far (each as path?query). */
    public List<String> imageRequests() {
        return new ArrayList<>(imageRequests);
    }

    public void stop() {
        server.stop(0);
        connections.shutdown();
    }

    /** the list of gb-data.json under [key] (e.g. empyrOffers), for a test to add to. */
    public JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/vehicle/v1/") && path.endsWith("/image")) {
            vehicleImage(exchange, path.substring(12).split("/"));
            return;
        }
        if (path.startsWith("/vehicle/v1/")) {
            vehicleService(exchange, path.substring(12).split("/"), readBody(exchange));
            return;
        }
        if (path.equals("/mobile-orchestration/features")) { // the feature gate
            featureGate(exchange, readBody(exchange));
            return;
        }
        if (path.startsWith("/mobile-orchestration/surveys/")) {
            survey(exchange, path.substring(30), readBody(exchange));
            return;
        }
        if (path.startsWith("/pay/transactions/")) { // the app's web page of a transaction (its details screen)
            wallet.handle(exchange, path, null);
            return;
        }
        if (path.equals("/plaid/link.html")) { // Plaid Link's web page (the tests point its setting here)
            wallet.plaidLink(exchange);
            return;
        }
        if (path.startsWith("/v1/")) { // Stripe's API (the Stripe SDK's calls, pointed here by the tests)
            wallet.stripeApi(exchange, path);
            return;
        }
        if (path.startsWith("/mobile-orchestration/") || path.startsWith("/payments/") || path.startsWith("/membership/")) {
            wallet.handle(exchange, path, readBody(exchange));
            return;
        }
        if (path.matches("/loyalty/fuel-discounts/[^/]+/receipt") && exchange.getRequestMethod().equals("PUT")) {
            receiptUpload(exchange, path.split("/")[3]);
            return;
        }
        if (path.matches("/loyalty/fuel-discounts/[^/]+/claim") || path.matches("/loyalty/gasback/campaigns/[^/]+/link")
                || path.startsWith("/loyalty/parkwhiz/") || path.matches("/loyalty/empyr/offers/[^/]+/activate")
                || path.equals("/loyalty/gasback/offers") || path.equals("/loyalty/empyr/offers")
                || path.matches("/loyalty/empyr/cards(/[^/]+)?")) {
            handleRest(exchange, path);
            return;
        }
        if (path.equals("/loyalty/fuelrewards/status")) {
            handleRest(exchange, path);
            return;
        }
        if (path.matches("/api/user/[^/]+/messages/")) { // a channel's Airship inbox
            JsonObject answer = new JsonObject();
            answer.add("messages", inboxes.getOrDefault(path.split("/")[3], new JsonArray()));
            PilgrimServer.send(exchange, 200, answer.toString());
            return;
        }
        if (path.equals("/places/autocomplete")) { // the places service (the Places SDK stand-in's "places.server")
            PilgrimServer.send(exchange, 200, places(parse(exchange.getRequestURI().getRawQuery())).toString());
            return;
        }
        if (path.equals("/ads/banner")) {
            JsonObject ad = find("bannerAds", "AdUnitId", parse(exchange.getRequestURI().getRawQuery()).get("unit"));
            byte[] bytes = ad == null ? new byte[0] : ad.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ad == null ? 204 : 200, ad == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        if (path.startsWith("/pixels/")) {
            pixelsFired.add(path);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        if (path.startsWith("/station-photos/")) {
            stationPhoto(exchange, path.substring(16).split("/"));
            return;
        }
        if (path.matches("/images/1/\\d+/android/[a-z]+/logo\\.png") && find("brands", "GasBrandId", path.split("/")[3]) != null) {
            // a brand's logo (the brands download saves them): a solid square in the brand's own colour
            java.awt.image.BufferedImage logo = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) logo.setRGB(x, y, path.split("/")[3].hashCode() * 0x3F6A91);
            sendPng(exchange, logo);
            return;
        }
        boolean promotionImage = false;
        for (JsonElement ad : data.getAsJsonArray("nativeAds")) {
            for (JsonElement promotion : ad.getAsJsonObject().getAsJsonArray("Promotions")) {
                promotionImage |= promotion.getAsJsonObject().has("ImageUrl") && path.equals("/" + promotion.getAsJsonObject().get("ImageUrl").getAsString());
            }
        }
        if (promotionImage) {
            // a restaurant promotion's image (the data file's ImageUrl): a solid rectangle of the promotion pages' 300x250
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(300, 250, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics graphics = image.getGraphics();
            graphics.setColor(new java.awt.Color(path.hashCode() & 0xFFFFFF));
            graphics.fillRect(0, 0, 300, 250);
            sendPng(exchange, image);
            return;
        }
        if (path.startsWith("/images/")) {
            // an image asked for (kept, with its size), none served
            imageRequests.add(path + "?" + exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        if (!path.contains("/gbwm/") && PlatformServer.serves(path)) {
            platform.handle(exchange, path, parse(exchange.getRequestURI().getRawQuery()));
            return;
        }
        if (!path.contains("/gbwm/")) {
            handleRest(exchange, path);
            return;
        }
        String[] parts = path.substring(path.indexOf("/gbwm/") + 6).split("/");
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        JsonElement body = readBody(exchange);
        JsonObject answer;
        if (parts[0].equals("autocomplete") && parts.length == 2 && parts[1].equals("cities")) {
            // the older search's look-up, the current AutoCompleteCityQuery: the cities that start with searchText
            answer = stationSearch(true, query);
        } else if (parts[0].equals("stations") && parts.length == 1 && query.containsKey("nwLat")) {
            // stations map: the stations inside the box, those nearest its centre (up to max) ranked primary
            answer = success("Stations", inBox(Double.parseDouble(query.get("nwLat")), Double.parseDouble(query.get("nwLng")),
                    Double.parseDouble(query.get("seLat")), Double.parseDouble(query.get("seLng")), Integer.parseInt(query.getOrDefault("max", "10"))));
        } else if (parts[0].equals("stations") && parts.length == 1 && query.containsKey("favlist")) {
            // the older favourites, FavoriteManager's v3 query: the list's stations, with their prices
            JsonObject list = find("favouriteLists", "ListId", query.get("favlist"));
            JsonArray stations = new JsonArray();
            for (JsonElement id : list == null || !list.has("StationIds") ? new JsonArray() : list.getAsJsonArray("StationIds")) {
                JsonObject station = find("stations", "Id", id.getAsString());
                if (station != null) stations.add(toWsStationWithPrices(station));
            }
            answer = list == null ? failure("No such list") : success("Stations", stations);
        } else if (parts[0].equals("members") && parts.length == 2 && parts[1].equals("favorites")) {
            // FavoriteManager's v3 queries: PUT adds the body's StationIdCollection to its ListId, DELETE removes
            // them, as the v2 services do; these calls name no member, so the list's own is taken
            JsonObject list = find("favouriteLists", "ListId", body.getAsJsonObject().get("ListId").getAsString());
            JsonObject request = new JsonObject(), params = new JsonObject();
            request.addProperty("memberId", list == null ? "" : list.get("MemberId").getAsString());
            params.add("listId", body.getAsJsonObject().get("ListId"));
            params.add("StationIdCollection", body.getAsJsonObject().get("StationIdCollection"));
            request.add("parameters", params);
            answer = favourites(exchange.getRequestMethod().equals("PUT") ? "Add_Stations_To_Favorites.ashx" : "Remove_Stations_From_Favorites.ashx", request);
        } else if (parts[0].equals("stations") && parts.length == 1 && !query.containsKey("lat")) {
            // the older station map's search: the stations of the city (and state), zip or text given
            answer = success("Stations", searched(query, Integer.parseInt(query.getOrDefault("max", "10"))));
        } else if (parts[0].equals("stations") && parts.length == 1) {
            JsonArray around = nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lng")),
                    Integer.parseInt(query.getOrDefault("max", "10")));
            answer = success("Stations", around);
            answer.getAsJsonObject("Payload").add("StitchedAds", stitchedAds(around, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/"));
        } else if (parts[0].equals("stations") && parts.length == 2 && parts[1].equals("match")) {
            // suggest a station: the stations within 200 m of the one described, as the edit form's station
            answer = success("PossibleStations", matching(body.getAsJsonObject().getAsJsonObject("Station")));
        } else if (parts[0].equals("stations") && parts.length == 2 && parts[1].equals("edit")) {
            // a station's edit (the older station editor), kept; the station then shows the edited fields
            answer = editStation(body.getAsJsonObject());
        } else if (parts[0].equals("stations") && parts.length == 2 && parts[1].equals("suggest")) {
            // a suggested station and its fuels, kept (suggestedStations())
            suggestedStations.add(body.getAsJsonObject());
            answer = success("Suggested", new JsonPrimitive(true));
        } else if (parts[0].equals("stations")) {
            JsonObject station = find("stations", "Id", parts[1]);
            answer = station == null ? failure("station not found") : success("Station", toWsStation(station));
        } else if (parts[0].equals("members") && parts[1].equals("login")) {
            answer = login(body.getAsJsonObject());
        } else if (parts[0].equals("members") && parts[1].equals("register")) {
            answer = register(body.getAsJsonObject().getAsJsonObject("MemberRegistration"));
        } else if (parts[0].equals("members") && parts[1].equals("forgotpassword")) {
            // account: a reset email goes out only to a member's address
            answer = success("EmailHasBeenSent", new JsonPrimitive(find("members", "Email", query.get("emailAddress")) != null));
        } else if (parts[0].equals("reviews") && parts.length == 4 && parts[2].equals("agree")) {
            // details: a member agrees with a review (POST) or takes it back (DELETE); the review's agree count follows
            JsonObject review = find("reviews", "ReviewId", parts[1]);
            if (review == null) {
                answer = failure("review not found");
            } else {
                synchronized (data) {
                    int count = review.has("AgreeCount") ? review.get("AgreeCount").getAsInt() : 0;
                    review.addProperty("AgreeCount", Math.max(0, count + (exchange.getRequestMethod().equals("DELETE") ? -1 : 1)));
                }
                answer = success("AgreeCount", review.get("AgreeCount"));
            }
        } else if (parts[0].equals("reviews") && parts.length == 4 && parts[2].equals("flag")) {
            // details: a member reports a review as inappropriate (kept: reviewFlags)
            JsonObject review = find("reviews", "ReviewId", parts[1]);
            if (review != null) reviewFlags.add(parts[1] + "/" + parts[3]);
            answer = review == null ? failure("review not found") : success("Flagged", new JsonPrimitive(true));
        } else if (parts[0].equals("reviews") && parts.length == 3 && exchange.getRequestMethod().equals("DELETE")) {
            // details: a member takes back their own review (a failure for another member's)
            JsonObject review = find("reviews", "ReviewId", parts[1]);
            if (review == null || !review.get("MemberId").getAsString().equals(parts[2])) {
                answer = failure("not your review");
            } else {
                synchronized (data) {
                    data.getAsJsonArray("reviews").remove(review);
                }
                answer = success("Deleted", new JsonPrimitive(true));
            }
        } else if (parts[0].equals("reviews") && parts.length == 1) {
            // stations: a station rated (POST reviews), kept; answered with its number
            submittedReviews.add(body.getAsJsonObject());
            answer = success("ReviewId", new JsonPrimitive(submittedReviews.size()));
        } else if (parts[0].equals("reviews")) {
            JsonArray reviews = new JsonArray();
            for (JsonElement review : data.getAsJsonArray("reviews")) {
                if (review.getAsJsonObject().get("StationId").getAsString().equals(parts[1])) reviews.add(review);
            }
            answer = success("Reviews", reviews);
        } else if (parts[0].equals("gascarddraws") && parts.length == 2 && parts[1].equals("tickets")) {
            answer = enterDraw(body.getAsJsonObject());
        } else if (parts[0].equals("precache") && parts.length == 2 && parts[1].equals("images")) {
            // the images to precache (the data file's imagePrecache), on this server's /images/
            JsonObject payload = new JsonObject();
            for (Map.Entry<String, JsonElement> group : data.getAsJsonObject("imagePrecache").entrySet()) {
                JsonArray urls = new JsonArray();
                for (JsonElement image : group.getValue().getAsJsonArray()) {
                    urls.add("http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/" + image.getAsString());
                }
                payload.add(group.getKey(), urls);
            }
            answer = new JsonObject();
            answer.addProperty("ResponseCode", 1);
            answer.add("Payload", payload);
        } else if (parts[0].equals("challenges")) {
            answer = success("ChallengeGroups", challenges());
        } else if (parts[0].equals("prices") && parts[1].equals("trends")) {
            answer = success("PriceTrends", trends(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lng"))));
        } else if (parts[0].equals("prices") && parts[1].equals("prediction")) {
            answer = success("PricePrediction", prediction(query.get("zipCode")));
        } else if (parts[0].equals("prices") && parts[1].equals("report")) {
            answer = report(body.getAsJsonObject());
        } else if (parts[0].equals("achievementGroups")) {
            // a member's achievement groups (the one named, else the member signed in last)
            answer = achievementGroups(parts.length > 1 ? parts[1] : signedInMember);
        } else if (parts[0].equals("members") && parts.length == 2 && exchange.getRequestMethod().equals("GET")) {
            answer = memberDetails(parts[1]);
            // the older profile also asks for the member's leaderboard and draw entries
            String fields = String.valueOf(exchange.getRequestURI().getRawQuery());
            if (answer.has("Payload")) {
                JsonObject wsMember = answer.getAsJsonObject("Payload").getAsJsonObject("Member");
                if (fields.contains("field=leaderboard")) wsMember.add("Leaderboard", leaderboard(parts[1]));
                if (fields.contains("field=contests")) wsMember.add("Contests", contests(parts[1]));
            }
        } else if (parts[0].equals("members") && parts[1].equals("profiles")) {
            answer = editProfile(body.getAsJsonObject().getAsJsonObject("MemberProfile"));
        } else if (parts[0].equals("ads") && parts[1].equals("tracking")) {
            body.getAsJsonObject().getAsJsonArray("AdViews").forEach(adViews::add);
            answer = success("AdViews", new JsonPrimitive(adViews.size()));
        } else {
            answer = failure("unknown call " + path);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void handleRest(HttpExchange exchange, String path) throws IOException {
        JsonObject answer = null;
        int status = 200;
        if (path.equals("/startup/v1/sections")) {
            answer = new JsonObject();
            for (String section : parse(exchange.getRequestURI().getRawQuery()).getOrDefault("sections", "").split(",")) {
                if (data.getAsJsonObject("startup").has(section)) answer.add(section, data.getAsJsonObject("startup").get(section));
            }
        } else if (path.matches("/v2/[^/]+/config")) {
            // the app's config, the parts of the data file's "config" that the request's fields name
            JsonObject config = new JsonObject(), stored = data.getAsJsonObject("config");
            for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                String field = pair.startsWith("field=") ? URLDecoder.decode(pair.substring(6), "UTF-8") : "";
                if (field.equals("fuelgroups")) config.add("FuelGroupConfig", wrap("FuelGroups", stored.get("FuelGroups")));
                if (field.equals("fuelproducts")) config.add("FuelProductConfig", wrap("FuelProducts", stored.get("FuelProducts")));
                if (field.equals("amenities")) config.add("FeatureTypes", stored.get("FeatureTypes"));
                if (field.equals("reporting")) config.add("PriceTypes", stored.get("PriceTypes"));
                // the ads part, its ad placements (the ad unit of a screen's ad origin)
                if (field.equals("ads")) config.add("AdsConfig", stored.get("AdsConfig"));
            }
            // the hosts the app is to use, the one the request came to (kept as the app's host records)
            String host = exchange.getRequestHeaders().getFirst("Host");
            config.addProperty("Host", host);
            config.addProperty("ApiHost", host);
            config.addProperty("ImageHost", host + "/images/");
            // the states and provinces (the data file's), and the UUIDs of the beacons that have messages, to watch
            config.add("Territories", stored.get("Territories"));
            JsonArray uuids = new JsonArray();
            for (JsonElement beacon : data.getAsJsonArray("beaconMessages")) {
                if (!uuids.contains(beacon.getAsJsonObject().get("UUID"))) uuids.add(beacon.getAsJsonObject().get("UUID"));
            }
            config.add("UUIDs", uuids);
            answer = success("Config", config);
        } else if (path.matches("/v2/[^/]+/stations/\\d+")) {
            // details: the station, with its ratings from its reviews (the average of their overall ratings and their count)
            JsonObject station = find("stations", "Id", path.substring(path.lastIndexOf('/') + 1));
            if (station == null) {
                answer = failure("station not found");
            } else {
                JsonObject ratings = ratings(station);
                answer = success("Station", toWsStation(station));
                answer.getAsJsonObject("Payload").getAsJsonObject("Station").add("FuelProducts", fuelProducts(station.get("Id").getAsInt()));
                // the emergency card: the newest report of each status from the station's history
                JsonObject latest = EmergencyStatusEndpoints.latestOfEach(data.getAsJsonArray("emergencyStatusHistory"), emergencyStatuses(), station.get("Id").getAsInt());
                if (latest.size() > 0) answer.getAsJsonObject("Payload").getAsJsonObject("Station").getAsJsonObject("Info").add("EmergencyStatusLatestOfEach", latest);
                for (JsonElement offers : data.getAsJsonArray("stationOffers")) {
                    if (offers.getAsJsonObject().get("StationId").equals(station.get("Id"))) {
                        answer.getAsJsonObject("Payload").getAsJsonObject("Station").add("Offers", offers.getAsJsonObject().get("OfferList"));
                    }
                }
                answer.getAsJsonObject("Payload").add("StationRatings", ratings);
                answer.getAsJsonObject("Payload").add("ReviewSettings", data.get("reviewSettings"));
            }
        } else if (path.matches("/loyalty/fuel-discounts/[^/]+/claim")) {
            // details: claiming a station's upside offer (stationOffers) gives its discounts, claimed
            String offerId = path.split("/")[3];
            JsonObject offer = stationOffer(offerId);
            if (offer != null) {
                JsonArray discounts = new JsonArray();
                for (JsonElement each : offer.getAsJsonArray("Discounts")) {
                    JsonObject discount = new JsonObject();
                    discount.add("pwgb_discount", each.getAsJsonObject().get("PwgbDiscount"));
                    discount.add("receipt_discount", each.getAsJsonObject().get("ReceiptDiscount"));
                    discounts.add(discount);
                }
                answer = new JsonObject();
                answer.addProperty("offer_id", offerId);
                answer.add("discounts", discounts);
                answer.addProperty("status", "claimed");
            }
        } else if (path.equals("/loyalty/parkwhiz/quotes") && exchange.getRequestMethod().equals("GET")) {
            // the quotes near a point for a window (ParkingEndpoints.quotes); 404 without them
            answer = ParkingEndpoints.quotes(data, parse(exchange.getRequestURI().getRawQuery()));
        } else if (path.equals("/loyalty/parkwhiz/payment_methods") && exchange.getRequestMethod().equals("GET")) {
            answer = ParkingEndpoints.paymentMethods(data);
        } else if (path.matches("/loyalty/parkwhiz/payment_methods/[^/]+") && exchange.getRequestMethod().equals("DELETE")) {
            // a saved card (parkingPaymentMethods) deleted; 404 for an unknown one
            answer = ParkingEndpoints.deletePaymentMethod(data, path.split("/")[4]);
        } else if (path.equals("/loyalty/parkwhiz/bookings") && exchange.getRequestMethod().equals("POST")) {
            // a quote booked (ParkingEndpoints.book); 422 when refused
            answer = ParkingEndpoints.book(data, readBody(exchange).getAsJsonObject());
            if (answer != null && answer.has("error")) status = 422;
        } else if (path.equals("/loyalty/parkwhiz/bookings") && exchange.getRequestMethod().equals("GET")) {
            answer = ParkingEndpoints.bookings(data.getAsJsonArray("parkingBookings"), parse(exchange.getRequestURI().getRawQuery()));
        } else if (path.matches("/loyalty/parkwhiz/bookings/[^/]+") && exchange.getRequestMethod().equals("GET")) {
            answer = find("parkingBookings", "booking_id", path.split("/")[4]);
        } else if (path.matches("/loyalty/parkwhiz/bookings/[^/]+") && exchange.getRequestMethod().equals("DELETE")) {
            // parking: a pass (parkingBookings) cancelled, once; 404 for an unknown or an already cancelled one
            JsonObject booking = find("parkingBookings", "booking_id", path.split("/")[4]);
            if (booking != null && !booking.has("cancelled_at")) {
                synchronized (data) {
                    booking.addProperty("cancelled_at", java.time.OffsetDateTime.now().toString());
                }
                answer = new JsonObject();
            }
        } else if (path.matches("/loyalty/empyr/offers/[^/]+/activate") && exchange.getRequestMethod().equals("POST")) {
            // wallet: a card-linked offer (empyrOffers) activated; 404 for an unknown one
            if (find("empyrOffers", "id", path.split("/")[4]) != null) {
                answer = new JsonObject();
                activatedEmpyrOffers.add(path.split("/")[4]);
            }
        } else if (path.equals("/loyalty/empyr/cards")) {
            // the member's cards for card-linked offers (empyrCards) but those removed
            answer = new JsonObject();
            synchronized (data) {
                answer.add("cards", data.getAsJsonArray("empyrCards").deepCopy());
            }
        } else if (path.matches("/loyalty/empyr/cards/[^/]+") && exchange.getRequestMethod().equals("DELETE")) {
            // a card of empyrCards removed (removedEmpyrCards()); 404 for an unknown one
            synchronized (data) {
                JsonObject card = find("empyrCards", "card_id", path.split("/")[4]);
                if (card != null) {
                    data.getAsJsonArray("empyrCards").remove(card);
                    removedEmpyrCards.add(card.get("card_id").getAsString());
                    answer = new JsonObject();
                }
            }
        } else if (path.equals("/loyalty/empyr/offers")) {
            // savings: the nearby card-linked offers (empyrOffers: id, venue, reward percent), none activated; those
            // whose venue holds the search text, the page asked for (page_number from 1, page_size)
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            String search = query.getOrDefault("search", "").toLowerCase(java.util.Locale.US);
            int size = Integer.parseInt(query.getOrDefault("page_size", "1000")), skip = (Integer.parseInt(query.getOrDefault("page_number", "1")) - 1) * size;
            JsonArray offers = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("empyrOffers")) {
                if (!element.getAsJsonObject().get("venue").getAsString().toLowerCase(java.util.Locale.US).contains(search) || skip-- > 0
                        || offers.size() == size) continue;
                JsonObject entry = element.getAsJsonObject(), offer = new JsonObject(), venue = new JsonObject();
                offer.addProperty("offer_id", entry.get("id").getAsInt());
                offer.addProperty("reward_type", "percent");
                offer.addProperty("reward_value", entry.get("reward").getAsString());
                offer.addProperty("requires_activation", true);
                offer.addProperty("fine_print", "");
                offer.addProperty("excluded_by_schedule", false);
                offer.addProperty("activated", false);
                venue.addProperty("name", entry.get("venue").getAsString());
                venue.addProperty("venue_id", entry.get("id").getAsInt());
                offer.add("venue", venue);
                offers.add(offer);
            }
            answer = new JsonObject();
            answer.add("offers", offers);
        } else if (path.equals("/loyalty/gasback/offers")) {
            // savings: the online GasBack offers (gasbackOffers), one page; those of a tag (a collection) and
            // those whose partner's name holds the search text (offer search)
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            JsonArray offers = new JsonArray();
            for (JsonElement offer : data.getAsJsonArray("gasbackOffers")) {
                JsonObject entry = offer.getAsJsonObject();
                boolean tagged = !query.containsKey("tags") || (entry.has("tags") && entry.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(query.get("tags"))));
                boolean found = !query.containsKey("search") || entry.getAsJsonObject("partner").get("name").getAsString().toLowerCase(java.util.Locale.US)
                        .contains(query.get("search").toLowerCase(java.util.Locale.US));
                // a location asks for the offers with a place within 50 km of it (the nearby offers' map), none
                // for those without places (online)
                boolean placed = query.containsKey("location") ? near(entry, query.get("location")) : !entry.has("locations");
                if (tagged && found && placed) offers.add(offer);
            }
            answer = new JsonObject();
            answer.add("offers", offers);
        } else if (path.matches("/loyalty/gasback/campaigns/[^/]+/link")) {
            // savings: a campaign's link (gasbackCampaigns), its query appended to the link; 404 for an unknown campaign
            JsonObject campaign = find("gasbackCampaigns", "campaign_id", path.split("/")[4]);
            String query = parse(exchange.getRequestURI().getRawQuery()).get("query");
            if (campaign != null) {
                answer = campaign.deepCopy();
                answer.remove("campaign_id");
                if (query != null && !query.isEmpty()) answer.addProperty("link", answer.get("link").getAsString() + "?" + query);
            }
        } else if (path.matches("/[^/]+/ads/native/\\d+")) {
            // a restaurant's (native ad's) details, of the data file's nativeAds (404 for another)
            JsonObject ad = find("nativeAds", "Id", path.substring(path.lastIndexOf('/') + 1));
            if (ad != null) {
                // its promotions' images on this server (their paths in the data file are relative)
                ad = ad.deepCopy();
                for (JsonElement promotion : ad.getAsJsonArray("Promotions")) {
                    JsonObject given = promotion.getAsJsonObject();
                    if (given.has("ImageUrl")) given.addProperty("ImageUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + given.get("ImageUrl").getAsString());
                }
            }
            answer = ad == null ? null : success("NativeAd", ad);
        } else if (path.matches("/[^/]+/stations/edit")) {
            // a station's edit, kept (stationEdits()) when the station is one the data holds
            JsonObject edit = readBody(exchange).getAsJsonObject();
            boolean known = find("stations", "Id", edit.getAsJsonObject("Station").get("Id").getAsString()) != null;
            if (known) stationEdits.add(edit);
            answer = known ? success("Edited", new JsonPrimitive(true)) : null;
        } else if (path.matches("/[^/]+/prices/photo/gouging")) {
            // a price-gouging report, kept (gougingReports()) when it names a station the data holds and has a photo
            JsonObject report = readBody(exchange).getAsJsonObject();
            boolean valid = report.has("StationId") && find("stations", "Id", report.get("StationId").getAsString()) != null
                    && report.has("Photo") && !report.get("Photo").getAsString().isEmpty();
            if (valid) gougingReports.add(report);
            answer = valid ? success("Report received", new JsonPrimitive(true)) : null;
        } else if (path.matches("/v2/[^/]+/prices/report")) {
            // stations: the price service's report (PriceReportingWebServices), answered as the gbwm one
            answer = report(readBody(exchange).getAsJsonObject());
        } else if (path.equals("/poi/v1/emergency_status") && parse(exchange.getRequestURI().getRawQuery()).containsKey("trip_taker_guid")) {
            JsonArray updates = readBody(exchange).getAsJsonArray();
            updates.forEach(update -> emergencyStatuses.add(update.getAsJsonObject()));
            answer = new JsonObject();
            answer.addProperty("status", updates.size() + " updated");
        } else if (path.matches("/poi/v1/poi/\\d+/emergency_status")) {
            // a station's emergency-status history (EmergencyStatusEndpoints), 404 for a station the data doesn't hold
            String poi = path.split("/")[4];
            answer = find("stations", "Id", poi) == null ? null : EmergencyStatusEndpoints.history(data.getAsJsonArray("emergencyStatusHistory"),
                    emergencyStatuses(), Integer.parseInt(poi), Integer.parseInt(parse(exchange.getRequestURI().getRawQuery()).getOrDefault("limit", "20")));
        } else if (path.matches("/[^/]+/instantwin/(enter|claimprizedetails|claim)")) {
            // the instant-win service (InstantWinEndpoints); null (404) for an unknown entry
            JsonObject payload;
            if (path.endsWith("/claim")) {
                payload = instantWin.claim(readBody(exchange).getAsJsonObject());
            } else if (path.endsWith("/enter")) {
                JsonObject entry = readBody(exchange).getAsJsonObject();
                payload = instantWin.result(entry.get("Token").getAsString(), entry.get("CampaignId").getAsInt());
            } else {
                Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
                payload = instantWin.result(query.getOrDefault("token", ""), Integer.parseInt(query.getOrDefault("campaignId", "0")));
            }
            if (payload != null) {
                answer = new JsonObject();
                answer.addProperty("ResponseCode", 1);
                answer.add("Payload", payload);
            }
        } else if (path.matches("/[^/]+/saveables/\\d+/users")) {
            // a saveable card of the data file's saveables (404 for an unknown one): GET it with its
            // notifications setting, PUT saves it with the settings sent, DELETE takes it off (savedSaveables())
            int id = Integer.parseInt(path.split("/")[3]);
            JsonObject saveable = find("saveables", "saveable_id", String.valueOf(id));
            if (saveable != null) {
                if (exchange.getRequestMethod().equals("PUT")) {
                    savedSaveables.put(id, readBody(exchange).getAsJsonObject().get("notifications_enabled").getAsBoolean());
                } else if (exchange.getRequestMethod().equals("DELETE")) {
                    savedSaveables.remove(id);
                }
                JsonObject payload = new JsonObject();
                payload.addProperty("notifications_enabled", savedSaveables.getOrDefault(id, false));
                payload.add("saveable", saveable);
                answer = new JsonObject();
                answer.addProperty("ResponseCode", 1);
                answer.add("Payload", payload);
            }
        } else if (path.matches("/[^/]+/challenges/watchedVideos/[^/]+")) {
            // ads: a challenge's video watched; its watch token counts once (a token given out in videoWatchTokens)
            String token = path.substring(path.lastIndexOf('/') + 1);
            boolean known = data.getAsJsonArray("videoWatchTokens").contains(new JsonPrimitive(token)) && !videosWatched.contains(token);
            if (known) videosWatched.add(token);
            answer = known ? success("Watched", new JsonPrimitive(token)) : failure("unknown watch token");
        } else if (path.equals("/identity/v1/register-device")) {
            devices.add(readBody(exchange).getAsJsonObject());
            answer = new JsonObject();
            answer.add("ad_config", new JsonArray());
        } else if (path.equals("/ads/v1/events")) {
            // the app's own ads' events (a badge ad's modal seen), kept for adEvents()
            adEvents.add(readBody(exchange).getAsJsonObject());
            answer = new JsonObject();
        } else if (path.equals("/identity/v1/cuebiq")) {
            consents.add(readBody(exchange).getAsJsonObject());
            answer = new JsonObject();
        } else if (path.endsWith("/Add_Station.ashx")) {
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            answer = oldestAddStation(query.getOrDefault("q", "").split("\\|", -1), "1".equals(query.get("i")));
        } else if (path.endsWith("/Station_Photo_Uploader.ashx")) {
            // a station photo (the body, JPEG) kept with the query's fields as sent (member and station encrypted)
            JsonObject upload = new JsonObject();
            parse(exchange.getRequestURI().getRawQuery()).forEach(upload::addProperty);
            upload.addProperty("Photo", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim()); // Base64, as the oldest posts send
            upload.addProperty("Member", decryptField(upload.get("member_name").getAsString()));
            upload.addProperty("StationId", decryptField(upload.get("sm_id").getAsString()));
            stationPhotoUploads.add(upload);
            answer = answered(new JsonPrimitive("photo-" + stationPhotoUploads.size()));
        } else if (path.endsWith(".ashx") && exchange.getRequestMethod().equals("GET")) {
            answer = oldest(path.substring(path.lastIndexOf('/') + 1), parse(exchange.getRequestURI().getRawQuery()).getOrDefault("q", "").split("\\|", -1));
        } else if (path.equals("/identity/v1/login-link")) {
            // account: a login link goes out only to a member's email or member name
            JsonObject request = readBody(exchange).getAsJsonObject();
            JsonObject member = request.has("email") ? find("members", "Email", request.get("email").getAsString())
                    : request.has("member_name") ? find("members", "MemberId", request.get("member_name").getAsString()) : null;
            if (member != null) {
                // the link's code (the claim), which the member's link carries
                request.addProperty("code", java.util.UUID.randomUUID().toString());
                request.add("member", member.get("MemberId"));
                // the link the member is sent (what the app's deep link takes: the claim, who asked, from which device)
                StringBuilder link = new StringBuilder("solbetor://login?claim=").append(request.get("code").getAsString());
                for (String[] field : new String[][] {{"email", "email"}, {"member", "member"}, {"flow", "flow_type"}, {"requesting_device_id", "request_device_id"}}) {
                    if (request.has(field[1]) && !request.get(field[1]).isJsonNull()) link.append('&').append(field[0]).append('=')
                            .append(java.net.URLEncoder.encode(request.get(field[1]).getAsString(), StandardCharsets.UTF_8));
                }
                request.addProperty("link", link.toString());
                loginLinks.add(request);
                answer = new JsonObject();
            }
        } else if (path.startsWith("/identity/v1/login-link/")) {
            // account: a login link claimed with its request id signs its member in (answers its auth_id); once only (410 after)
            String code = path.substring(path.lastIndexOf('/') + 1);
            JsonObject claim = readBody(exchange).getAsJsonObject();
            synchronized (loginLinks) {
                for (JsonObject link : loginLinks) {
                    if (!code.equals(link.get("code").getAsString()) || !link.get("request_id").equals(claim.get("request_id"))) continue;
                    answer = new JsonObject();
                    if (link.has("claimed")) {
                        status = 410;
                    } else {
                        link.addProperty("claimed", true);
                        signedInMember = link.get("member").getAsString();
                        answer.add("member_name", link.get("member"));
                        answer.addProperty("access_token", "access-" + code);
                        answer.addProperty("refresh_token", "refresh-" + code);
                        JsonObject member = find("members", "MemberId", signedInMember);
                        if (member != null) {
                            answer.add("auth_id", member.get("AuthId"));
                            // the wallet and pay services know the member by that access token too
                            wallet.accessTokens.put("access-" + code, member.get("AuthId").getAsString());
                        }
                    }
                }
            }
        } else if (path.equals("/loyalty/fuelrewards/status")) {
            // profile membership: the fuel rewards id (FuelRewardsId) of the member signed in last, none if not
            // enrolled; 404 with nobody signed in
            JsonObject member = signedInMember == null ? null : find("members", "MemberId", signedInMember);
            if (member != null) {
                answer = new JsonObject();
                if (member.has("FuelRewardsId")) answer.add("member_id", member.get("FuelRewardsId"));
            }
        } else if (path.equals("/identity/v1/change-username")) {
            // account: the member signed in last takes the name, unless a member has it (404 then)
            String name = readBody(exchange).getAsJsonObject().get("username").getAsString();
            synchronized (data) {
                JsonObject member = signedInMember == null ? null : find("members", "MemberId", signedInMember);
                if (member != null && find("members", "MemberId", name) == null) {
                    member.addProperty("MemberId", name);
                    signedInMember = name;
                    answer = new JsonObject();
                }
            }
        } else if (path.equals("/identity/v1/suggest-username")) {
            // account: the first of prefix, prefix1, prefix2, ... that no member has
            String prefix = parse(exchange.getRequestURI().getRawQuery()).get("username");
            String name = prefix;
            for (int i = 1; find("members", "MemberId", name) != null; i++) name = prefix + i;
            answer = new JsonObject();
            answer.addProperty("username", name);
        } else if (path.matches("/[a-z]{2}/stations") || path.matches("/[a-z]{2}/autocomplete/cities")) {
            // the fuel log's station picker: the web API's station searches (in the map's box, around a point,
            // in a city) and its city look-up (the cities of the stations whose name starts with the text)
            answer = stationSearch(path.endsWith("cities"), parse(exchange.getRequestURI().getRawQuery()));
        } else if (path.endsWith("/Feedback.ashx") && parse(exchange.getRequestURI().getRawQuery()).containsKey("q")) {
            // the oldest feedback (q: member|sender's email, empty for a member|source|auth|time; the message is the
            // body, Base64-encoded) kept as sent
            JsonObject sent = new JsonObject();
            sent.addProperty("q", parse(exchange.getRequestURI().getRawQuery()).get("q"));
            sent.addProperty("Comments", new String(java.util.Base64.getDecoder().decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim()), StandardCharsets.UTF_8));
            feedback.add(sent);
            answer = new JsonObject();
            answer.addProperty("ResponseCode", 1);
        } else if (path.endsWith(".ashx")) {
            answer = ashx(path.substring(path.lastIndexOf('/') + 1), readBody(exchange).getAsJsonObject());
        }
        byte[] bytes = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void vehicleService(HttpExchange exchange, String[] parts, JsonElement body) throws IOException {
        JsonElement answer = null;
        if (parts[0].equals("vehicles") && parts.length == 1 && exchange.getRequestMethod().equals("POST")) {
            JsonObject vehicle = body.getAsJsonObject();
            synchronized (data) {
                if (find("vehicles", "guid", vehicle.get("guid").getAsString()) == null) {
                    data.getAsJsonArray("vehicles").add(vehicle);
                    answer = vehicle;
                }
            }
        } else if (parts[0].equals("vehicles") && parts.length == 2 && !exchange.getRequestMethod().equals("GET")) {
            JsonObject known = find("vehicles", "guid", parts[1]);
            if (known != null) {
                synchronized (data) {
                    JsonArray vehicles = data.getAsJsonArray("vehicles");
                    vehicles.remove(known);
                    if (exchange.getRequestMethod().equals("PUT")) vehicles.add(body);
                }
                answer = exchange.getRequestMethod().equals("PUT") ? body : new JsonObject();
            }
        } else if (parts[0].equals("makes") && parts.length == 1) {
            answer = byYear(data.getAsJsonArray("makes"), parse(exchange.getRequestURI().getRawQuery()).get("year"), null);
        } else if (parts[0].equals("makes") && parts.length == 3 && parts[2].equals("models")) {
            answer = byYear(data.getAsJsonArray("models"), parse(exchange.getRequestURI().getRawQuery()).get("year"), parts[1]);
        } else if (parts[0].equals("vins") && parts.length == 2) {
            answer = find("vins", "vin", parts[1]);
        } else if (parts[0].equals("vehicle_types")) {
            JsonObject types = new JsonObject();
            types.add("vehicle_types", data.getAsJsonArray("vehicle_types"));
            answer = types;
        } else if (parts[0].equals("vehicles") && parts.length == 1) {
            JsonArray views = new JsonArray();
            for (JsonElement vehicle : data.getAsJsonArray("vehicles")) {
                JsonObject view = new JsonObject();
                view.add("vehicle", vehicle);
                fuelEconomyStats(vehicle.getAsJsonObject(), view);
                views.add(view);
            }
            answer = views;
        } else if (parts.length == 4 && parts[0].equals("vehicles") && parts[3].equals("export") || parts.length == 2 && parts[0].equals("trips") && parts[1].equals("export")) {
            answer = find("vehicles", "guid", parts[1]) == null && parts[0].equals("vehicles") ? null : export(parts, body);
        } else if (parts[0].equals("logs") && parts.length == 2) {
            JsonObject log = data.has("logs") ? find("logs", "guid", parts[1]) : null;
            if (log != null) {
                answer = new JsonObject();
                answer.getAsJsonObject().add("log", log);
                answer.getAsJsonObject().add("fuel_economy", fuelEconomy(log));
            }
        } else if (parts[0].equals("vehicles") && parts.length >= 3 && parts[2].equals("logs")) {
            answer = find("vehicles", "guid", parts[1]) == null ? null : logs(exchange.getRequestMethod(), parts, body);
        } else if (parts[0].equals("vehicles") && parts.length == 3 && parts[2].equals("recalls")) {
            if (find("vehicles", "guid", parts[1]) != null) {
                JsonArray recalls = new JsonArray();
                for (JsonElement recall : data.getAsJsonArray("recalls")) {
                    if (recall.getAsJsonObject().get("vehicle_guid").getAsString().equals(parts[1])) recalls.add(recall);
                }
                answer = recalls;
            }
        } else if (parts[0].equals("drivers") || parts[0].equals("trips") || parts[0].equals("insurance")) {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization == null || !authorization.startsWith("Bearer ")) {
                exchange.sendResponseHeaders(401, -1);
                exchange.close();
                return;
            }
            answer = tripService(exchange, parts, authorization.substring(7), body);
        } else if (parts[0].equals("recalls") && parts[1].equals("status")) {
            JsonObject request = body.getAsJsonObject();
            for (JsonElement recall : data.getAsJsonArray("recalls")) {
                JsonObject known = recall.getAsJsonObject();
                if (known.get("recall_id").equals(request.get("recall_id")) && known.get("vehicle_guid").equals(request.get("vehicle_guid"))) {
                    synchronized (data) {
                        known.add("status", request.get("status"));
                    }
                    answer = known;
                }
            }
        }
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // makes (make_id null) or a make's models made in the year asked ("years": [first, last]; no year: all), as id and name
    private static JsonArray byYear(JsonArray list, String year, String makeId) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : list) {
            JsonObject item = element.getAsJsonObject();
            JsonArray years = item.getAsJsonArray("years");
            if (makeId != null && !item.get("make_id").getAsString().equals(makeId)) continue;
            if (year != null && (Integer.parseInt(year) < years.get(0).getAsInt() || Integer.parseInt(year) > years.get(1).getAsInt())) continue;
            JsonObject entry = new JsonObject();
            entry.add("id", item.get("id"));
            entry.add("name", item.get("name"));
            answer.add(entry);
        }
        return answer;
    }

    // The trip service (trips): a member's driver id follows from the member's token; GET trips?limit&offset pages the
    // data file's "trips", newest first. Without a token both refuse (401).
    // POST drivers/consent keeps the driver's trips consent; POST insurance/driver/status keeps the driver's
    // status with the insurer's quote and answers it (a status naming another driver than the token's: 404); GET
    // insurance/driver answers the insurer's quote for the driver (the data file's "insuranceDriver").
    private JsonElement tripService(HttpExchange exchange, String[] parts, String token, JsonElement body) throws IOException {
        String driverId = "driver-" + java.util.UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8));
        if (parts[0].equals("drivers") && parts.length == 2 && parts[1].equals("authenticate")) {
            JsonObject driver = new JsonObject();
            driver.addProperty("driver_id", driverId);
            return driver;
        }
        if (parts[0].equals("drivers") && parts.length == 2 && parts[1].equals("consent") && exchange.getRequestMethod().equals("POST")) {
            JsonObject consent = body.getAsJsonObject().deepCopy();
            consent.addProperty("driver_id", driverId);
            tripsConsents.add(consent);
            return new JsonObject();
        }
        if (parts[0].equals("insurance") && String.join("/", parts).equals("insurance/driver/status") && exchange.getRequestMethod().equals("POST")) {
            JsonObject status = body.getAsJsonObject();
            if (!status.has("driver_id") || !status.get("driver_id").getAsString().equals(driverId)) return null;
            driverStatuses.add(status);
            return status;
        }
        if (String.join("/", parts).equals("insurance/driver") && exchange.getRequestMethod().equals("GET")) return data.get("insuranceDriver");
        if (!parts[0].equals("trips") || parts.length != 1) return null;
        List<JsonObject> trips = new ArrayList<>();
        for (JsonElement trip : data.getAsJsonArray("trips")) trips.add(trip.getAsJsonObject());
        trips.sort((a, b) -> Long.compare(b.get("start_time_ms").getAsLong(), a.get("start_time_ms").getAsLong()));
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : trips.size();
        JsonArray page = new JsonArray();
        for (JsonObject trip : trips.subList(Math.min(offset, trips.size()), Math.min(offset + limit, trips.size()))) page.add(trip);
        return page;
    }

    private JsonObject ashx(String service, JsonObject request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ResponseCode", 1);
        if (service.equals("Member_Profile_Image_Uploader.ashx")) {
            // account: the request's member gets a new photo key
            JsonObject member = find("members", "MemberId", request.has("memberId") ? request.get("memberId").getAsString() : "");
            if (member == null) return failure("Please log in to change your photo");
            member.addProperty("PhotoKey", member.get("MemberId").getAsString() + "-" + request.toString().hashCode());
        } else if (service.equals("Get_Beacon_Message.ashx")) {
            // keeps the beacons heard (beaconsHeard()); the message of beaconMessages for the first one it has, else none
            JsonObject payload = new JsonObject();
            for (JsonElement heard : request.getAsJsonObject("parameters").getAsJsonArray("Beacons")) {
                JsonObject beacon = heard.getAsJsonObject();
                beaconsHeard.add(beacon);
                for (JsonElement element : data.getAsJsonArray("beaconMessages")) {
                    JsonObject known = element.getAsJsonObject();
                    if (!payload.has("BeaconMessage") && known.get("UUID").getAsString().equalsIgnoreCase(beacon.get("UUID").getAsString())
                            && known.get("Major").equals(beacon.get("Major")) && known.get("Minor").equals(beacon.get("Minor"))) {
                        payload.add("BeaconMessage", known.get("BeaconMessage"));
                    }
                }
            }
            answer.add("Payload", payload);
        } else if (service.equals("Brands_Download.ashx")) {
            answer.add("Payload", data.get("brands"));
        } else if (service.equals("Member_Favorites_Lists.ashx")) {
            String memberId = request.has("memberId") ? request.get("memberId").getAsString() : "";
            if (find("members", "MemberId", memberId) == null) return failure("Please log in to see your favourites");
            JsonArray lists = new JsonArray();
            for (JsonElement list : data.getAsJsonArray("favouriteLists")) {
                if (list.getAsJsonObject().get("MemberId").getAsString().equals(memberId)) lists.add(list);
            }
            answer.add("Payload", lists);
        } else if (service.equals("Get_Prize_Draw.ashx")) {
            // account: the draw, and the request's member as an entrant (name, shipping address, points, tickets) when they
            // have entrant info; a guest (no member id) gets the draw alone, a member id the service doesn't know a failure
            String memberId = request.has("memberId") ? request.get("memberId").getAsString() : "";
            JsonObject member = find("members", "MemberId", memberId);
            if (member == null && !memberId.isEmpty()) return failure("Please log in to enter the draw");
            JsonObject payload = new JsonObject();
            if (member != null && member.has("PrizeInfo")) payload.add("memberInfo", member.get("PrizeInfo"));
            payload.add("prizeDraw", data.get("prizeDraw"));
            answer.add("Payload", payload);
        } else if (service.equals("Get_Prize_Winners.ashx")) {
            JsonObject page = request.getAsJsonObject("parameters");
            int size = page.get("numberToReturn").getAsInt(), from = (page.get("pageNumber").getAsInt() - 1) * size;
            JsonArray all = data.getAsJsonArray("winners"), winners = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) {
                JsonObject winner = all.get(i).getAsJsonObject().deepCopy();
                // the winner's picture (the older win-gas screen shows those who have one)
                if (!winner.has("imgUrl")) winner.addProperty("imgUrl", "");
                winners.add(winner);
            }
            JsonObject payload = new JsonObject();
            payload.add("winners", winners);
            answer.add("Payload", payload);
        } else if (service.startsWith("Member_Favorites_") || service.endsWith("_Favorites.ashx")) {
            return favourites(service, request);
        } else if (service.equals("Brand_Autocomplete.ashx")) {
            String text = request.getAsJsonObject("parameters").get("searchText").getAsString().toLowerCase();
            JsonArray brands = new JsonArray();
            for (JsonElement brand : data.getAsJsonArray("brands")) {
                if (!brand.getAsJsonObject().get("GasBrandName").getAsString().toLowerCase().startsWith(text)) continue;
                JsonObject entity = new JsonObject();
                entity.add("n", brand.getAsJsonObject().get("GasBrandName"));
                brands.add(entity);
            }
            answer.add("Payload", brands);
        } else if (service.equals("Challenges_List.ashx")) {
            // the data file's challenges as the v2 daily and weekly lists
            JsonObject lists = new JsonObject();
            lists.add("DailyChallenges", new JsonArray());
            lists.add("WeeklyChallenges", new JsonArray());
            for (JsonElement element : data.getAsJsonArray("challenges")) {
                JsonObject from = element.getAsJsonObject(), challenge = new JsonObject();
                challenge.add("Id", from.get("ChallengeId"));
                challenge.add("Title", from.get("Title"));
                challenge.add("Points", from.get("Points"));
                challenge.add("Frequency", from.get("GroupShortTitle"));
                if (from.has("DeepLinkUrl")) challenge.add("DeepLinkUrl", from.get("DeepLinkUrl"));
                lists.getAsJsonArray(from.get("GroupShortTitle").getAsString() + "Challenges").add(challenge);
            }
            answer.add("Payload", lists);
        } else if (service.equals("Coupons_List.ashx") || service.equals("Coupon_Details.ashx")) {
            return coupons(service, request, answer);
        } else if (service.equals("Feedback.ashx")) {
            feedback.add(request);
        } else if (service.equals("Member_Reset_Password.ashx")) {
            // a reset is sent (true) only to a member's email
            JsonObject params = request.has("parameters") ? request.getAsJsonObject("parameters") : new JsonObject();
            answer.addProperty("Payload", params.has("Email") && find("members", "Email", params.get("Email").getAsString()) != null);
        } else {
            return null;
        }
        return answer;
    }

    // POST v2/Coupons_List.ashx the data file's coupons; POST v2/Coupon_Details.ashx (CouponId) that coupon with
    // its stores (each with its coupon id) and its stations (SmIds), a failure for an unknown coupon
    private JsonObject coupons(String service, JsonObject request, JsonObject answer) {
        JsonObject payload = new JsonObject();
        if (service.equals("Coupons_List.ashx")) {
            JsonArray coupons = new JsonArray();
            for (JsonElement coupon : data.getAsJsonArray("coupons")) {
                JsonObject copy = coupon.getAsJsonObject().deepCopy();
                copy.remove("Stores");
                coupons.add(copy);
            }
            payload.add("Coupons", coupons);
        } else {
            JsonObject coupon = find("coupons", "Id", request.getAsJsonObject("parameters").get("CouponId").getAsString());
            if (coupon == null) return failure("coupon not found");
            JsonObject copy = coupon.deepCopy();
            JsonArray stores = (JsonArray) copy.remove("Stores"), stations = new JsonArray();
            for (JsonElement store : stores) store.getAsJsonObject().add("CouponId", coupon.get("Id"));
            for (JsonElement id : coupon.getAsJsonArray("SmIds")) stations.add(toWsStation(find("stations", "Id", id.getAsString())));
            payload.add("Coupon", copy);
            payload.add("CouponStores", stores);
            payload.add("Stations", stations);
        }
        answer.add("Payload", payload);
        return answer;
    }

    // an export (sent by e-mail): which of the years asked for have the vehicle's logs (or any trip), which don't
    private JsonElement export(String[] parts, JsonElement body) {
        java.util.Set<Integer> years = new java.util.TreeSet<>();
        if (parts[0].equals("trips")) {
            for (JsonElement trip : data.getAsJsonArray("trips")) {
                years.add(java.time.Instant.ofEpochMilli(trip.getAsJsonObject().get("start_time_ms").getAsLong()).atZone(java.time.ZoneOffset.UTC).getYear());
            }
        } else if (data.has("logs")) {
            for (JsonElement log : data.getAsJsonArray("logs")) {
                JsonObject known = log.getAsJsonObject();
                if (known.get("vehicle_guid").getAsString().equals(parts[1])) years.add(Integer.parseInt(known.get("purchase_date").getAsString().substring(0, 4)));
            }
        }
        JsonArray have = new JsonArray();
        JsonArray notHave = new JsonArray();
        for (JsonElement year : body.getAsJsonObject().getAsJsonArray("years")) (years.contains(year.getAsInt()) ? have : notHave).add(year);
        JsonObject split = new JsonObject();
        split.add("have_logs", have);
        split.add("not_have_logs", notHave);
        JsonObject answer = new JsonObject();
        answer.add("years", split);
        return answer;
    }

    // a vehicle's logs (kept while the server runs): the list, or the log added/replaced as {"log": ...}
    private JsonElement logs(String method, String[] parts, JsonElement body) {
        synchronized (data) {
            if (!data.has("logs")) data.add("logs", new JsonArray());
            JsonArray logs = data.getAsJsonArray("logs");
            JsonObject known = parts.length == 4 ? find("logs", "guid", parts[3]) : null;
            if (method.equals("GET")) {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonElement log : logs) {
                    if (log.getAsJsonObject().get("vehicle_guid").getAsString().equals(parts[1])) mine.add(log.getAsJsonObject());
                }
                mine.sort((a, b) -> b.get("purchase_date").getAsString().compareTo(a.get("purchase_date").getAsString()));
                JsonArray logPoi = new JsonArray();
                for (JsonObject log : mine) {
                    JsonObject entry = new JsonObject();
                    entry.add("log", log);
                    entry.add("fuel_economy", fuelEconomy(log));
                    logPoi.add(entry);
                }
                JsonObject answer = new JsonObject();
                answer.add("logPoi", logPoi);
                return answer;
            }
            if (parts.length == 4 && known == null) return null;
            if (known != null) logs.remove(known);
            if (method.equals("DELETE")) return new JsonObject();
            logs.add(body);
            JsonObject answer = new JsonObject();
            answer.add("log", body);
            answer.add("fuel_economy", fuelEconomy(body.getAsJsonObject()));
            return answer;
        }
    }

    // a fuel log's fuel economy, worked out against the vehicle's log before it (by purchase date); none without
    // an odometer reading. Complete when this tank was filled (with an amount), the fill-up before was logged
    // (recorded_last_fill) and filled too, and the odometer went up: the distance in the vehicle's odometer units, the
    // quantity in the log's, miles per gallon for gallons, liters per 100 km for liters.
    private JsonObject fuelEconomy(JsonObject log) {
        if (!log.has("odometer") || log.get("odometer").isJsonNull()) return null;
        JsonObject previous = null;
        synchronized (data) {
            for (JsonElement element : data.getAsJsonArray("logs")) {
                JsonObject other = element.getAsJsonObject();
                if (other.get("vehicle_guid").equals(log.get("vehicle_guid")) && purchased(other).isBefore(purchased(log))
                        && (previous == null || purchased(other).isAfter(purchased(previous)))) previous = other;
            }
        }
        double amount = log.has("amount_filled") && !log.get("amount_filled").isJsonNull() ? log.get("amount_filled").getAsDouble() : 0;
        String status;
        if (!flag(log, "filled")) status = "noFill";
        else if (amount <= 0) status = "noAmountFilled";
        else if (previous == null || !flag(log, "recorded_last_fill") || !previous.has("odometer") || previous.get("odometer").isJsonNull()) status = "missingPrevious";
        else if (!flag(previous, "filled")) status = "noFillPrevious";
        else if (log.get("odometer").getAsInt() <= previous.get("odometer").getAsInt()) status = "invalidOdometer";
        else status = "complete";
        JsonObject detail = new JsonObject();
        detail.add("log_guid", log.get("guid"));
        if (previous != null) detail.add("previous_log_guid", previous.get("guid"));
        detail.addProperty("status", status);
        if (status.equals("complete")) {
            JsonObject vehicle = find("vehicles", "guid", log.get("vehicle_guid").getAsString());
            String distanceUnits = vehicle != null && vehicle.has("odometer_units") && !vehicle.get("odometer_units").isJsonNull()
                ? vehicle.get("odometer_units").getAsString() : "mi";
            int distance = log.get("odometer").getAsInt() - previous.get("odometer").getAsInt();
            boolean liters = log.has("unit") && log.get("unit").getAsString().equals("liters");
            double economy = liters ? amount * 100 / (distanceUnits.equals("mi") ? distance * 1.609344 : distance)
                : (distanceUnits.equals("km") ? distance / 1.609344 : distance) / amount;
            JsonObject fuelEconomy = new JsonObject();
            fuelEconomy.addProperty("distance", String.valueOf(distance));
            fuelEconomy.addProperty("distance_units", distanceUnits);
            fuelEconomy.add("quantity", log.get("amount_filled"));
            fuelEconomy.addProperty("quantity_units", liters ? "liters" : "gallons");
            fuelEconomy.addProperty("fuel_economy", String.format(java.util.Locale.US, "%.1f", economy));
            fuelEconomy.addProperty("fuel_economy_units", liters ? "L/100km" : "mpg");
            detail.add("fuel_economy", fuelEconomy);
        }
        return detail;
    }

    // a vehicle's best fuel economy (the most miles per gallon, the fewest liters per 100 km, among the logs in
    // the units of its latest) and its last (the latest log's with one)
    private void fuelEconomyStats(JsonObject vehicle, JsonObject view) {
        if (!data.has("logs")) return;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement log : data.getAsJsonArray("logs")) {
            if (log.getAsJsonObject().get("vehicle_guid").equals(vehicle.get("guid"))) mine.add(log.getAsJsonObject());
        }
        mine.sort((a, b) -> purchased(b).compareTo(purchased(a)));
        JsonObject last = null;
        JsonObject best = null;
        for (JsonObject log : mine) {
            JsonObject detail = fuelEconomy(log);
            if (detail == null || !detail.has("fuel_economy")) continue;
            JsonObject economy = detail.getAsJsonObject("fuel_economy");
            if (last == null) last = best = economy;
            else if (economy.get("fuel_economy_units").equals(last.get("fuel_economy_units"))) {
                double value = economy.get("fuel_economy").getAsDouble();
                double bestValue = best.get("fuel_economy").getAsDouble();
                if (economy.get("fuel_economy_units").getAsString().equals("mpg") ? value > bestValue : value < bestValue) best = economy;
            }
        }
        if (last != null) {
            view.add("best_fuel_economy", best);
            view.add("last_fuel_economy", last);
        }
    }

    private static java.time.Instant purchased(JsonObject log) {
        return java.time.OffsetDateTime.parse(log.get("purchase_date").getAsString()).toInstant();
    }

    private static boolean flag(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() && object.get(name).getAsBoolean();
    }

    /** A station's upside offer (stationOffers) by its id, or null. */
    private JsonObject stationOffer(String offerId) {
        for (JsonElement posted : data.getAsJsonArray("stationOffers")) {
            for (JsonElement offer : posted.getAsJsonObject().getAsJsonArray("OfferList")) {
                if (offer.getAsJsonObject().get("OfferId").getAsString().equals(offerId)) return offer.getAsJsonObject();
            }
        }
        return null;
    }

    /** a claimed offer's receipt: the multipart body's "receipt" part kept for an offer of stationOffers. */
    private void receiptUpload(HttpExchange exchange, String offerId) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        boolean known = stationOffer(offerId) != null;
        java.util.regex.Matcher part = java.util.regex.Pattern.compile(
                "Content-Disposition: form-data; name=\"receipt\"; filename=\"([^\"]*)\"\r\nContent-Type: ([^\r]*)\r\n(?:[^\r]+\r\n)*\r\n")
                .matcher(body);
        int status = !known ? 404 : !part.find() ? 400 : 204;
        if (status == 204) {
            int end = body.indexOf("\r\n--", part.end());
            JsonObject receipt = new JsonObject();
            receipt.addProperty("offer_id", offerId);
            receipt.addProperty("filename", part.group(1));
            receipt.addProperty("content_type", part.group(2));
            receipt.addProperty("size", (end < 0 ? body.length() : end) - part.end());
            uploadedReceipts.add(receipt);
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    // PUT vehicles/<guid>/image: the photo (multipart) becomes the vehicle's image, served back by GET at the same path
    private void vehicleImage(HttpExchange exchange, String[] parts) throws IOException {
        JsonObject vehicle = find("vehicles", "guid", parts[1]);
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        if (vehicle != null && exchange.getRequestMethod().equals("PUT")) {
            synchronized (data) {
                vehicleImages.put(parts[1], bytes);
                vehicle.addProperty("image_url", "http://" + host() + "/vehicle/v1/vehicles/" + parts[1] + "/image");
            }
            bytes = new byte[0];
        } else {
            bytes = vehicle == null ? null : vehicleImages.get(parts[1]);
        }
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) out.write(bytes);
        }
    }

    private JsonArray nearest(double lat, double lng, int max) {
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("stations")) {
            JsonObject station = element.getAsJsonObject();
            if (distanceKm(lat, lng, station) <= 50) near.add(station);
        }
        near.sort((a, b) -> Double.compare(distanceKm(lat, lng, a), distanceKm(lat, lng, b)));
        JsonArray stations = new JsonArray();
        for (JsonObject station : near.subList(0, Math.min(max, near.size()))) {
            // the stations around come with their prices (the home header's best price), and their ratings (the list's rating filter)
            JsonObject wsStation = toWsStationWithPrices(station);
            wsStation.add("Rating", ratings(station));
            stations.add(wsStation);
        }
        return stations;
    }

    /** A station's ratings from its reviews: the average of their overall ratings and their count. */
    private JsonObject ratings(JsonObject station) {
        int count = 0;
        double sum = 0;
        for (JsonElement review : data.getAsJsonArray("reviews")) {
            if (review.getAsJsonObject().get("StationId").equals(station.get("Id"))) {
                count++;
                sum += review.getAsJsonObject().get("OverallRating").getAsDouble();
            }
        }
        JsonObject ratings = new JsonObject();
        ratings.addProperty("StarValue", count == 0 ? 0 : sum / count);
        ratings.addProperty("RatingCount", count);
        return ratings;
    }

    /** A station in the service's form with its prices. */
    private JsonObject toWsStationWithPrices(JsonObject station) {
        JsonObject wsStation = toWsStation(station);
        wsStation.add("FuelProducts", fuelProducts(station.get("Id").getAsInt()));
        return wsStation;
    }

    /** the stations a text search names: by city (and state), by the start of their zip, or by a free text found in
     *  their name, city or zip; in the data file's order, with their prices. */
    private JsonArray searched(Map<String, String> query, int max) {
        JsonArray stations = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("stations")) {
            JsonObject station = element.getAsJsonObject();
            String city = station.get("City").getAsString();
            String zip = station.get("Zip").getAsString();
            boolean found;
            if (query.containsKey("city")) {
                found = city.equalsIgnoreCase(query.get("city"))
                        && (!query.containsKey("state") || station.get("State").getAsString().equalsIgnoreCase(query.get("state")));
            } else if (query.containsKey("zip")) {
                found = zip.toUpperCase(java.util.Locale.US).startsWith(query.get("zip").toUpperCase(java.util.Locale.US));
            } else {
                String text = query.getOrDefault("text", "").toLowerCase(java.util.Locale.US);
                found = !text.isEmpty() && (station.get("Name").getAsString() + " " + city + " " + zip).toLowerCase(java.util.Locale.US).contains(text);
            }
            if (found && stations.size() < max) {
                stations.add(toWsStationWithPrices(station));
            }
        }
        return stations;
    }

    /** the stitched ads naming one of [stations], their relative pixel and image paths on [base]. */
    private JsonArray stitchedAds(JsonArray stations, String base) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement station : stations) ids.add(station.getAsJsonObject().get("Id").getAsInt());
        JsonArray ads = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("stitchedAds")) {
            boolean names = false;
            for (JsonElement target : element.getAsJsonObject().getAsJsonArray("Stations")) {
                names |= ids.contains(target.getAsJsonObject().get("StationId").getAsInt());
            }
            if (!names) continue;
            JsonObject ad = element.getAsJsonObject().deepCopy();
            JsonArray pixels = new JsonArray();
            for (JsonElement pixel : ad.getAsJsonArray("ImpressionPixelUrls")) pixels.add(base + pixel.getAsString());
            ad.add("ImpressionPixelUrls", pixels);
            JsonObject content = ad.getAsJsonObject("Content");
            if (content.has("ImageUrl")) content.addProperty("ImageUrl", base + content.get("ImageUrl").getAsString());
            ads.add(ad);
        }
        return ads;
    }

    /** the stations within 200 m of [described] (its Latitude/Longitude), nearest first, as WsEditStationInfo. */
    private JsonArray matching(JsonObject described) {
        JsonArray matches = new JsonArray();
        if (described == null) return matches;
        double lat = described.get("Latitude").getAsDouble(), lng = described.get("Longitude").getAsDouble();
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("stations")) {
            if (distanceKm(lat, lng, element.getAsJsonObject()) <= 0.2) near.add(element.getAsJsonObject());
        }
        near.sort((a, b) -> Double.compare(distanceKm(lat, lng, a), distanceKm(lat, lng, b)));
        for (JsonObject station : near) {
            JsonObject info = new JsonObject();
            info.add("Id", station.get("Id"));
            info.add("Name", station.get("Name"));
            info.add("Address", station.get("Address"));
            info.add("City", station.get("City"));
            info.add("State", station.get("State"));
            info.add("Latitude", station.get("Lat"));
            info.add("Longitude", station.get("Lng"));
            matches.add(info);
        }
        return matches;
    }

    private JsonObject stationSearch(boolean cities, Map<String, String> q) {
        int max = Integer.parseInt(q.getOrDefault(cities ? "numberToReturn" : "max", "50"));
        if (q.containsKey("nwLat")) {
            return success("Stations", inBox(Double.parseDouble(q.get("nwLat")), Double.parseDouble(q.get("nwLng")),
                    Double.parseDouble(q.get("seLat")), Double.parseDouble(q.get("seLng")), max));
        } else if (q.containsKey("lat")) {
            return success("Stations", nearest(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng")), max));
        }
        JsonArray found = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement element : data.getAsJsonArray("stations")) {
            JsonObject station = element.getAsJsonObject();
            String city = station.get("City").getAsString(), state = station.get("State").getAsString();
            if (found.size() >= max) break;
            if (cities && city.toLowerCase().startsWith(q.getOrDefault("searchText", "").toLowerCase()) && seen.add(city + state)) {
                JsonObject place = new JsonObject();
                place.addProperty("City", city);
                place.addProperty("State", state);
                place.add("Country", station.get("Country"));
                found.add(place);
            } else if (!cities && city.equalsIgnoreCase(q.get("city")) && state.equalsIgnoreCase(q.get("state"))) {
                found.add(toWsStation(station));
            }
        }
        return success(cities ? "CityStateCollection" : "Stations", found);
    }

    private JsonArray inBox(double nwLat, double nwLng, double seLat, double seLng, int max) {
        double lat = (nwLat + seLat) / 2, lng = (nwLng + seLng) / 2;
        List<JsonObject> inside = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("stations")) {
            JsonObject station = element.getAsJsonObject();
            double sLat = station.get("Lat").getAsDouble(), sLng = station.get("Lng").getAsDouble();
            if (sLat <= nwLat && sLat >= seLat && sLng >= nwLng && sLng <= seLng) inside.add(station);
        }
        inside.sort((a, b) -> Double.compare(distanceKm(lat, lng, a), distanceKm(lat, lng, b)));
        JsonArray stations = new JsonArray();
        for (int i = 0; i < inside.size(); i++) {
            JsonObject station = toWsStation(inside.get(i));
            station.addProperty("Primary", i < max);
            stations.add(station);
        }
        return stations;
    }

    // the member of the name or email given, answered with the parts the app reads (general info, address with email)
    private JsonObject login(JsonObject request) {
        String name = request.get("MemberId").getAsString();
        JsonObject member = find("members", "MemberId", name) != null ? find("members", "MemberId", name) : find("members", "Email", name);
        if (member == null || !member.get("Password").getAsString().equals(request.get("Password").getAsString())) {
            return failure("Invalid member name or password");
        }
        signedInMember = member.get("MemberId").getAsString();
        JsonObject answer = memberDetails(signedInMember);
        // the member's session with the services (the trip and wallet services' token)
        answer.getAsJsonObject("Payload").add("AuthId", member.get("AuthId"));
        return answer;
    }

    private synchronized JsonObject register(JsonObject registration) {
        JsonObject errors = new JsonObject();
        String memberId = registration.has("MemberId") ? registration.get("MemberId").getAsString() : "";
        if (memberId.isEmpty() || find("members", "MemberId", memberId) != null) errors.addProperty("MemberId", "Member name is not available");
        if (!registration.has("Email") || !registration.get("Email").getAsString().contains("@")) errors.addProperty("Email", "Invalid email address");
        if (!registration.has("PostalCode") || registration.get("PostalCode").getAsString().trim().isEmpty()) errors.addProperty("PostalCode", "Invalid postal code");
        if (errors.size() > 0) return success("Errors", errors);
        JsonObject member = new JsonObject();
        member.addProperty("MemberId", memberId);
        member.addProperty("AuthId", memberId + "-auth");
        member.add("Email", registration.get("Email"));
        member.add("Password", registration.get("Password"));
        member.addProperty("PointsBalance", 0);
        member.add("HomeArea", registration.get("PostalCode"));
        member.add("PostalCode", registration.get("PostalCode"));
        data.getAsJsonArray("members").add(member);
        return login(member);
    }

    /**
     * the places whose address holds the input (any case), in the country asked for (none: all): the stations' and
     * the parking quotes' addresses, each once, with its point.
     */
    private JsonArray places(Map<String, String> query) {
        String input = query.getOrDefault("input", "").trim().toLowerCase(java.util.Locale.ROOT), country = query.get("country");
        Map<String, JsonObject> found = new java.util.LinkedHashMap<>();
        for (JsonElement element : data.getAsJsonArray("stations")) {
            JsonObject station = element.getAsJsonObject();
            addPlace(found, input, country, station.get("Address").getAsString(), station.get("City").getAsString() + ", " + station.get("State").getAsString(),
                    station.get("Country").getAsString(), station.get("Lat"), station.get("Lng"));
        }
        for (JsonElement element : data.getAsJsonArray("parkingQuotes")) {
            JsonObject quote = element.getAsJsonObject(), address = quote.getAsJsonObject("address");
            addPlace(found, input, country, address.get("line_1").getAsString(), address.get("locality").getAsString() + ", " + address.get("region").getAsString(),
                    address.get("country").getAsString(), quote.get("latitude"), quote.get("longitude"));
        }
        JsonArray places = new JsonArray();
        found.values().forEach(places::add);
        return places;
    }

    private static void addPlace(Map<String, JsonObject> found, String input, String country, String primary, String secondary, String placeCountry,
                                 JsonElement lat, JsonElement lng) {
        String full = primary + ", " + secondary;
        if (input.isEmpty() || !full.toLowerCase(java.util.Locale.ROOT).contains(input) || (country != null && !country.equalsIgnoreCase(placeCountry))) return;
        JsonObject place = new JsonObject();
        place.addProperty("place_id", "place-" + java.util.UUID.nameUUIDFromBytes(full.getBytes(StandardCharsets.UTF_8)));
        place.addProperty("primary_text", primary);
        place.addProperty("secondary_text", secondary);
        place.add("lat", lat);
        place.add("lng", lng);
        found.putIfAbsent(full, place);
    }

    /** account: a member's general info, address and email notifications (GET members/<id>). */
    private JsonObject memberDetails(String memberId) {
        JsonObject member = find("members", "MemberId", memberId);
        if (member == null) return failure("member not found");
        JsonObject general = new JsonObject(), address = new JsonObject(), wsMember = new JsonObject();
        for (String key : new String[]{"MemberId", "HomeArea", "PointsBalance", "PhotoKey"}) if (member.has(key)) general.add(key, member.get(key));
        for (String key : new String[]{"FirstName", "LastName", "Address1", "Address2", "City", "State", "Country", "PostalCode", "Email"}) {
            if (member.has(key)) address.add(key, member.get(key));
        }
        wsMember.add("General", general);
        wsMember.add("Address", address);
        wsMember.add("Subscriptions", member.has("Subscriptions") ? member.get("Subscriptions") : new JsonObject());
        return success("Member", wsMember);
    }

    /** the achievement groups of a member, from the data file's "achievementGroups" (none for nobody). */
    private JsonObject achievementGroups(String memberId) {
        JsonArray groups = new JsonArray();
        for (JsonElement group : data.getAsJsonArray("achievementGroups")) {
            if (group.getAsJsonObject().get("MemberId").getAsString().equals(memberId)) groups.add(group);
        }
        return success("AchievementGroups", groups);
    }

    /** the leaderboard of a member's home area: its members by their points, highest first, ranked from 1. */
    private JsonObject leaderboard(String memberId) {
        JsonObject member = find("members", "MemberId", memberId);
        List<JsonObject> area = new ArrayList<>();
        for (JsonElement other : data.getAsJsonArray("members")) {
            JsonObject o = other.getAsJsonObject();
            if (o.has("HomeArea") && o.get("HomeArea").equals(member.get("HomeArea"))) area.add(o);
        }
        area.sort((a, b) -> Integer.compare(b.has("PointsBalance") ? b.get("PointsBalance").getAsInt() : 0,
                a.has("PointsBalance") ? a.get("PointsBalance").getAsInt() : 0));
        JsonArray members = new JsonArray();
        for (JsonObject o : area) {
            JsonObject row = new JsonObject(), info = new JsonObject();
            info.add("MemberId", o.get("MemberId"));
            info.add("HomeArea", o.get("HomeArea"));
            row.add("MemberId", o.get("MemberId"));
            row.addProperty("LocalRank", members.size() + 1);
            row.addProperty("Value", o.has("PointsBalance") ? o.get("PointsBalance").getAsInt() : 0);
            row.add("MemberInfo", info);
            members.add(row);
        }
        JsonObject board = new JsonObject();
        board.add("Area", member.get("HomeArea"));
        board.addProperty("TotalMembers", members.size());
        board.add("Members", members);
        return board;
    }

    /** a member's draw entries (the tickets of their prize information; none without one). */
    private JsonObject contests(String memberId) {
        JsonObject member = find("members", "MemberId", memberId), contests = new JsonObject();
        contests.addProperty("MemberId", memberId);
        JsonObject tickets = member.has("PrizeInfo") ? member.getAsJsonObject("PrizeInfo").getAsJsonObject("tickets") : null;
        contests.addProperty("TicketsAvailable", tickets == null ? 0 : tickets.get("available").getAsInt());
        contests.addProperty("TicketsPurchased", tickets == null ? 0 : tickets.get("purchased").getAsInt());
        contests.add("PointsBalance", member.get("PointsBalance"));
        return contests;
    }

    /** account: the profile of the member with its email (which the edit-profile screen doesn't change) takes its fields. */
    private JsonObject editProfile(JsonObject profile) {
        synchronized (data) {
            JsonObject member = profile.has("Email") ? find("members", "Email", profile.get("Email").getAsString()) : null;
            if (member == null) return failure("Please log in to edit your profile");
            for (Map.Entry<String, JsonElement> field : profile.entrySet()) member.add(field.getKey(), field.getValue());
            return success("MemberProfile", profile);
        }
    }

    private JsonObject report(JsonObject request) {
        reportedPrices.add(request);
        int count = 0;
        for (Map.Entry<String, JsonElement> entry : request.entrySet()) {
            if (entry.getValue().isJsonArray()) count += entry.getValue().getAsJsonArray().size();
        }
        JsonObject points = new JsonObject();
        points.addProperty("Awarded", 10 * count);
        points.addProperty("Total", 10 * count);
        return success("Points", points);
    }

    private JsonArray challenges() {
        int reported = 0;
        for (JsonObject report : reportedPrices()) reported += report.getAsJsonArray("Prices").size();
        Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
        for (JsonElement element : data.getAsJsonArray("challenges")) {
            JsonObject challenge = element.getAsJsonObject().deepCopy();
            int goal = challenge.remove("Goal").getAsInt();
            JsonObject progress = new JsonObject();
            progress.addProperty("Completed", Math.min(reported, goal));
            progress.addProperty("Required", goal);
            progress.addProperty("Color", "#FF2E7D32"); // the home card draws its progress in it
            challenge.add("ProgressBar", progress);
            String frequency = challenge.get("GroupShortTitle").getAsString();
            groups.computeIfAbsent(frequency, f -> {
                JsonObject group = new JsonObject();
                group.addProperty("Title", f);
                group.add("Challenges", new JsonArray());
                return group;
            }).getAsJsonArray("Challenges").add(challenge);
        }
        JsonArray answer = new JsonArray();
        groups.values().forEach(answer::add);
        return answer;
    }

    // the price trends of the areas of the stations within 50 km (their zip codes' priceHistory), nearest first:
    // today's average (the last of the averages) and low, and the trend (1 the average rose since the day before, -1 fell, 0 same).
    private JsonArray trends(double lat, double lng) {
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("stations")) {
            JsonObject station = element.getAsJsonObject();
            if (distanceKm(lat, lng, station) <= 50 && station.has("Zip")) near.add(station);
        }
        near.sort((a, b) -> Double.compare(distanceKm(lat, lng, a), distanceKm(lat, lng, b)));
        JsonArray trends = new JsonArray();
        List<String> areas = new ArrayList<>();
        for (JsonObject station : near) {
            String zip = station.get("Zip").getAsString();
            JsonObject history = data.getAsJsonObject("priceHistory").getAsJsonObject(zip);
            if (history == null || areas.contains(zip)) continue;
            areas.add(zip);
            JsonArray averages = history.getAsJsonArray("averages");
            double today = averages.get(averages.size() - 1).getAsDouble();
            double before = averages.size() > 1 ? averages.get(averages.size() - 2).getAsDouble() : today;
            JsonObject trend = new JsonObject();
            trend.add("AreaName", station.get("City"));
            trend.add("Country", station.get("Country"));
            trend.addProperty("Today", today);
            trend.add("TodayLow", history.get("low"));
            trend.addProperty("Trend", (int) Math.signum(today - before));
            trends.add(trend);
        }
        return trends;
    }

    private JsonArray prediction(String zip) {
        JsonArray answer = new JsonArray();
        JsonObject history = data.getAsJsonObject("priceHistory").getAsJsonObject(zip);
        if (history != null) {
            JsonArray averages = history.getAsJsonArray("averages");
            double first = averages.get(0).getAsDouble(), last = averages.get(averages.size() - 1).getAsDouble();
            JsonObject prediction = new JsonObject();
            prediction.addProperty("ZipCode", zip);
            prediction.addProperty("Result", last > first ? "Buy Today" : "Wait");
            prediction.add("Accuracy", history.get("accuracy"));
            answer.add(prediction);
        }
        return answer;
    }

    // The oldest services (gbdata): GET <service>.ashx?q=<pipe-joined parameters>. Awards_List.ashx (q: member id|time)
    // gives the member's awards from the data file (a failure for a guest).
    private JsonObject oldest(String service, String[] params) {
        if (service.equals("Fav_Report.ashx")) return favouriteReport(params);
        if (service.equals("Profile.ashx")) return profile(params[0]);
        if (service.equals("Station_List.ashx") || service.equals("Station_Map.ashx")) return stationSearch(service, params);
        if (service.equals("Member_Login.ashx")) return oldestLogin(params);
        if (service.equals("Station_Details.ashx")) return oldestStation(params[0]);
        if (service.equals("Report_Prices.ashx")) return oldestReport(params);
        if (service.equals("Member_Register.ashx") || service.equals("Member_Validate.ashx")) return oldestRegister(service, params);
        if (service.matches("Member_Favorites_(Lists|Stations|Add_Station|Remove_Station)\\.ashx")) return oldestFavourites(service, params);
        if (service.equals("Prize_Winners.ashx")) return oldestWinners(params);
        if (service.equals("Prize_Info.ashx")) return oldestPrize(params[0]);
        if (service.equals("Prize_Get_Tickets.ashx")) return oldestTickets(params);
        if (service.equals("Share_App.ashx")) return oldestShare(params[2]);
        if (service.equals("Awards_Details.ashx")) return oldestAwardLevels(params[0], params[1]);
        if (service.equals("Geocode.ashx")) return oldestGeocode(params);
        if (!service.equals("Awards_List.ashx")) return null;
        if (find("members", "MemberId", params[0]) == null) return failure("Please log in to see your awards");
        JsonArray awards = new JsonArray();
        for (JsonElement award : data.getAsJsonArray("awards")) {
            if (award.getAsJsonObject().get("MemberId").getAsString().equals(params[0])) awards.add(award);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ResponseCode", 1);
        answer.add("Payload", awards);
        return answer;
    }

    // Station_List.ashx (q: lat|lng|city|state|zip|radius miles|max|fuel|member|...) the stations with the city/zip
    // given (the searched place, its terms the list's heading), else those within the radius (5 miles when 0) of the point,
    // nearest first, each near (the place's own); Station_Map.ashx
    // (q: north|west|south|east|...|fuel|...) those inside the box. Each with its price of the fuel (regular, midgrade,
    // premium, diesel: fuel products 1-4 of stationPrices), 0 when it has none.
    private JsonObject stationSearch(String service, String[] q) {
        boolean map = service.equals("Station_Map.ashx");
        double lat = Double.parseDouble(q[0]), lng = Double.parseDouble(q[1]);
        double radius = map ? 0 : Integer.parseInt(q[5]) > 0 ? Integer.parseInt(q[5]) : 5;
        int fuel = 1 + java.util.Arrays.asList("regular", "midgrade", "premium", "diesel").indexOf(q[map ? 5 : 7]);
        boolean place = !map && (!q[2].isEmpty() && !q[2].equals("null") || !q[4].isEmpty() && !q[4].equals("null"));
        // a zip or postal code searched finds the stations whose zip it starts with (a Canadian station's is its area, "M5V")
        String searchedZip = map ? "" : q[4].replace(" ", "").toUpperCase(java.util.Locale.US);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("stations")) {
            JsonObject station = element.getAsJsonObject();
            double sLat = station.get("Lat").getAsDouble(), sLng = station.get("Lng").getAsDouble();
            double miles = Math.hypot(sLat - lat, (sLng - lng) * Math.cos(Math.toRadians(lat))) * 69.0;
            String zip = station.get("Zip").getAsString().replace(" ", "").toUpperCase(java.util.Locale.US);
            boolean in = map ? sLat <= lat && sLat >= Double.parseDouble(q[2]) && sLng >= lng && sLng <= Double.parseDouble(q[3])
                    : place ? station.get("City").getAsString().equalsIgnoreCase(q[2]) || !zip.isEmpty() && searchedZip.startsWith(zip)
                    : miles <= radius;
            if (!in) continue;
            JsonObject message = new JsonObject();
            message.add("StationId", station.get("Id"));
            message.add("StationName", station.get("Name"));
            message.add("Address", station.get("Address"));
            message.addProperty("CrossStreet", station.has("CrossSt") ? station.get("CrossSt").getAsString() : ""); // the data file's cross street
            message.add("City", station.get("City"));
            message.add("State", station.get("State"));
            message.addProperty("Country", station.get("Country").getAsString().equals("CA") ? "CAN" : "USA"); // the oldest screens' country codes
            message.add("PostalCode", station.get("Zip"));
            message.addProperty("Latitude", sLat);
            message.addProperty("Longitude", sLng);
            message.addProperty("Distance", lat == 0 && lng == 0 ? 0 : Math.round(miles * 10) / 10.0);
            if (!map) message.addProperty("IsNear", true);
            message.addProperty("Price", 0);
            for (JsonElement product : fuelProducts(station.get("Id").getAsInt())) {
                JsonArray prices = product.getAsJsonObject().getAsJsonArray("Prices");
                if (product.getAsJsonObject().get("Id").getAsInt() != fuel || prices.size() == 0) continue;
                JsonObject price = prices.get(prices.size() - 1).getAsJsonObject();
                message.add("Price", price.get("Amount"));
                message.add("TimeSpotted", price.get("Time"));
                if (price.has("MemberId")) message.add("MemberId", price.get("MemberId"));
            }
            found.add(message);
        }
        found.sort(java.util.Comparator.comparingDouble(m -> m.get("Distance").getAsDouble()));
        JsonArray stations = new JsonArray();
        found.forEach(stations::add);
        JsonObject payload = new JsonObject();
        payload.add(map ? "Stations" : "PriceCollection", stations);
        payload.addProperty(map ? "TotalStations" : "Total", stations.size());
        if (!map) payload.addProperty("TotalNear", stations.size());
        // the terms of a city/zip search (the list saves them as a place), none for a search around a point
        if (!map) payload.addProperty("SearchTerms", !place ? "" : !q[4].isEmpty() && !q[4].equals("null") ? q[4] : q[3].isEmpty() || q[3].equals("null") ? q[2] : q[2] + ", " + q[3]);
        JsonObject answer = new JsonObject();
        answer.addProperty("ResponseCode", 1);
        answer.add("Payload", payload);
        return answer;
    }

    // Geocode.ashx (q: street[ and cross street]|city|state|...): the point of the data file's station at that street
    // in that city and state (the oldest add-station map's address step); a failure for an address it does not hold.
    private JsonObject oldestGeocode(String[] q) {
        String street = q[0].split(" and ", 2)[0].trim();
        for (JsonElement element : data.getAsJsonArray("stations")) {
            JsonObject station = element.getAsJsonObject();
            if (station.get("Address").getAsString().equalsIgnoreCase(street) && station.get("City").getAsString().equalsIgnoreCase(q[1].trim())
                    && station.get("State").getAsString().equalsIgnoreCase(q[2])) {
                JsonObject point = new JsonObject();
                point.add("Latitude", station.get("Lat"));
                point.add("Longitude", station.get("Lng"));
                return answered(point);
            }
        }
        return failure("address not found");
    }

    // Station_Details.ashx (q: station|member|...): the station with its latest price, time and reporter of each
    // grade (fuel products 1-4), no photos, no in-line ads, the fuels it has priced.
    private JsonObject oldestStation(String id) {
        JsonObject station = find("stations", "Id", id);
        if (station == null) return failure("station not found");
        JsonObject message = new JsonObject();
        message.add("StationId", station.get("Id"));
        message.add("StationName", station.get("Name"));
        message.add("Address", station.get("Address"));
        message.addProperty("CrossStreet", station.has("CrossSt") ? station.get("CrossSt").getAsString() : ""); // as the list's
        message.add("City", station.get("City"));
        message.add("State", station.get("State"));
        message.addProperty("Country", station.get("Country").getAsString().equals("CA") ? "CAN" : "USA"); // as the list's
        message.add("PostalCode", station.get("Zip"));
        message.add("Latitude", station.get("Lat"));
        message.add("Longitude", station.get("Lng"));
        message.addProperty("Phone", "");
        message.add("StationPhotos", oldestPhotos(station));
        message.add("InlineAds", new JsonArray());
        String[] grades = {"Reg", "Mid", "Prem", "Diesel"};
        String[] has = {"RegularGas", "MidgradeGas", "PremiumGas", "Diesel"};
        for (JsonElement product : fuelProducts(station.get("Id").getAsInt())) {
            int grade = product.getAsJsonObject().get("Id").getAsInt() - 1;
            JsonArray prices = product.getAsJsonObject().getAsJsonArray("Prices");
            if (grade < 0 || grade > 3 || prices.size() == 0) continue;
            JsonObject price = prices.get(prices.size() - 1).getAsJsonObject();
            message.add(grades[grade] + "Price", price.get("Amount"));
            message.add(grades[grade] + "TimeSpotted", price.get("Time"));
            if (price.has("MemberId")) message.add(grades[grade] + "MemberId", price.get("MemberId"));
            message.addProperty(has[grade], true);
        }
        // the report screen's price check: regular's and diesel's expected price (the latest), a common move of a tenth
        // of it either way, midgrade and premium as offsets from regular
        JsonObject validation = new JsonObject();
        double regular = message.has("RegPrice") ? message.get("RegPrice").getAsDouble() : 0, diesel = message.has("DieselPrice") ? message.get("DieselPrice").getAsDouble() : 0;
        validation.addProperty("ExpectedRegularPrice", regular);
        validation.addProperty("CommonIncreaseRegular", regular / 10);
        validation.addProperty("CommonDecreaseRegular", -regular / 10);
        validation.addProperty("OffsetMidgrade", message.has("MidPrice") ? message.get("MidPrice").getAsDouble() - regular : 0);
        validation.addProperty("OffsetPremium", message.has("PremPrice") ? message.get("PremPrice").getAsDouble() - regular : 0);
        validation.addProperty("ExpectedDieselPrice", diesel);
        validation.addProperty("CommonIncreaseDiesel", diesel / 10);
        validation.addProperty("CommonDecreaseDiesel", -diesel / 10);
        message.add("PriceValidation", validation);
        JsonArray payload = new JsonArray();
        payload.add(message);
        JsonObject answer = new JsonObject();
        answer.addProperty("ResponseCode", 1);
        answer.add("Payload", payload);
        return answer;
    }

    // the oldest sign-in screen sends md5("robin_" + password + "_rules_" + today as yyyy_MM_dd) in hex.
    private static String oldestPasswordHash(String password) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(("robin_" + password + "_rules_"
                    + new java.text.SimpleDateFormat("yyyy_MM_dd").format(new java.util.Date())).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // Member_Login.ashx (q: member name or email|password or its oldest-screen hash|...) signs the member in when
    // the password is theirs.
    private JsonObject oldestLogin(String[] q) {
        JsonObject member = find("members", "MemberId", q[0]);
        if (member == null) member = find("members", "Email", q[0]);
        JsonObject login = new JsonObject();
        boolean signedIn = member != null && (member.get("Password").getAsString().equals(q[1]) || oldestPasswordHash(member.get("Password").getAsString()).equals(q[1]));
        login.addProperty("SignedIn", signedIn);
        if (signedIn) login.add("MemberId", member.get("MemberId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("ResponseCode", 1);
        if (!signedIn) answer.addProperty("ResponseMessage", "Invalid member name or password");
        answer.add("Payload", login);
        return answer;
    }

    // Report_Prices.ashx (q: member|auth|station|regular|midgrade|premium|diesel|comments|...): keeps the station's
    // prices given (above 0) as its latest (the station searches and details show them), 10 points each for a member.
    private JsonObject oldestReport(String[] q) {
        JsonObject member = find("members", "MemberId", q[0]);
        if (find("stations", "Id", q[2]) == null) return failure("station not found");
        JsonArray prices = new JsonArray();
        JsonObject points = new JsonObject();
        for (int i = 0; i < 4; i++) {
            String id = new String[] {"RegPriceId", "MidPriceId", "PremPriceId", "DieselPriceId"}[i];
            points.addProperty(id, 0); // each grade's price id, 0 for a grade not reported (the report screen reads all four)
            if (q[3 + i].equals("null") || Double.parseDouble(q[3 + i]) <= 0) continue;
            JsonObject price = new JsonObject();
            price.addProperty("FuelProductId", i + 1);
            price.addProperty("Amount", Double.parseDouble(q[3 + i]));
            prices.add(price);
            points.addProperty(id, 4 * reportedPrices.size() + i + 1);
            points.addProperty(new String[] {"RegPrice", "MidPrice", "PremPrice", "DieselPrice"}[i], Double.parseDouble(q[3 + i]));
        }
        JsonObject report = new JsonObject();
        report.addProperty("SmId", Integer.parseInt(q[2]));
        report.add("Prices", prices);
        reportedPrices.add(report);
        int awarded = member == null ? 0 : 10 * prices.size();
        points.addProperty("TotalPointsAwarded", awarded);
        points.addProperty("PointBalance", member == null ? 0 : member.get("PointsBalance").getAsInt() + awarded);
        JsonObject answer = new JsonObject();
        answer.addProperty("ResponseCode", 1);
        answer.add("Payload", points);
        return answer;
    }

    // Member_Validate.ashx (q: member name|time) whether the name is free; Member_Register.ashx (q: member
    // name|email|zip|password|source|auth|time) makes the member, signed in, when name and email are free, else refuses
    // with the first free names that start with the name given.
    private JsonObject oldestRegister(String service, String[] q) {
        JsonObject answer = new JsonObject(), message = new JsonObject();
        synchronized (data) {
            boolean free = find("members", "MemberId", q[0]) == null;
            answer.addProperty("ResponseCode", 1);
            if (service.equals("Member_Validate.ashx")) {
                answer.addProperty("Payload", free);
                return answer;
            }
            if (free && find("members", "Email", q[1]) == null) {
                JsonObject member = new JsonObject();
                member.addProperty("MemberId", q[0]);
                member.addProperty("Email", q[1]);
                member.addProperty("Password", q[3]);
                member.addProperty("HomeArea", q[2]);
                member.addProperty("PointsBalance", 0);
                data.getAsJsonArray("members").add(member);
                message.addProperty("SignedIn", true);
                message.addProperty("MemberId", q[0]);
            } else {
                JsonArray names = new JsonArray();
                for (int i = 1; names.size() < 3; i++) if (find("members", "MemberId", q[0] + i) == null) names.add(q[0] + i);
                answer.addProperty("ResponseCode", 0);
                answer.addProperty("ResponseMessage", free ? "That email is taken" : "That member name is taken");
                message.addProperty("SignedIn", false);
                message.add("MemberIdSuggestions", free ? new JsonArray() : names);
            }
        }
        answer.add("Payload", message);
        return answer;
    }

    // Member_Favorites_Lists.ashx (q: member|time) the member's lists, as the v2 service's; Member_Favorites_Stations.ashx
    // a list's stations; Member_Favorites_Add_Station.ashx
    // (q: member|list|name|city|address|station|lat|lng|new list's name|time) adds the station to the member's list (list 0:
    // to a new list of that name); the payload is the list's id, 0 when nothing was added. Member_Favorites_Remove_Station.ashx
    // (q: member|station|time) takes the station off the member's lists; the payload is the first such list's id, 0 when none held it.
    private JsonObject oldestFavourites(String service, String[] q) {
        JsonObject request = new JsonObject(), params = new JsonObject();
        request.addProperty("memberId", q[0]);
        if (service.equals("Member_Favorites_Lists.ashx")) return ashx(service, request);
        request.add("parameters", params);
        if (service.equals("Member_Favorites_Stations.ashx")) {
            // q: member|list|first|last|time: the list's stations with their prices (as the station details give them)
            JsonObject list = find("favouriteLists", "ListId", q[1]);
            if (list == null || !list.get("MemberId").getAsString().equals(q[0])) return failure("That list is not one of yours");
            JsonArray stations = new JsonArray();
            for (JsonElement id : list.has("StationIds") ? list.getAsJsonArray("StationIds") : new JsonArray()) {
                JsonObject station = oldestStation(id.getAsString()).getAsJsonArray("Payload").get(0).getAsJsonObject();
                station.add("ListId", list.get("ListId"));
                stations.add(station);
            }
            JsonObject results = new JsonObject();
            results.add("MemberFavoriteStationCollection", stations);
            results.addProperty("TotalStations", stations.size());
            return answered(results);
        }
        if (service.equals("Member_Favorites_Remove_Station.ashx")) {
            int removed = 0;
            synchronized (data) {
                for (JsonElement element : data.getAsJsonArray("favouriteLists")) {
                    JsonObject list = element.getAsJsonObject();
                    if (!list.get("MemberId").getAsString().equals(q[0]) || !list.has("StationIds")) continue;
                    if (list.getAsJsonArray("StationIds").remove(new JsonPrimitive(Integer.parseInt(q[1]))) && removed == 0) removed = list.get("ListId").getAsInt();
                }
            }
            return answered(new JsonPrimitive(removed));
        }
        synchronized (data) {
            if (q[1].equals("0") && !q[8].isEmpty() && !q[8].equals("null")) {
                params.addProperty("listName", q[8]);
                if (favourites("Member_Favorites_Add_List.ashx", request).get("ResponseCode").getAsInt() != 1) return failure("Please log in to use your favourites");
                JsonArray lists = data.getAsJsonArray("favouriteLists");
                q[1] = lists.get(lists.size() - 1).getAsJsonObject().get("ListId").getAsString();
            }
            params.addProperty("listId", q[1]);
            JsonArray stations = new JsonArray();
            stations.add(Integer.parseInt(q[5]));
            params.add("StationIdCollection", stations);
            JsonObject added = favourites("Add_Stations_To_Favorites.ashx", request);
            boolean done = added.has("Payload") && added.getAsJsonObject("Payload").getAsJsonArray("UpdatedFavoritesCollection").get(0).getAsJsonObject().get("IsSuccessful").getAsBoolean();
            return answered(new JsonPrimitive(done ? Integer.parseInt(q[1]) : 0));
        }
    }

    // Prize_Winners.ashx (q: member|page from 1|page size|time) that page of the data file's winners, each with its
    // member, prize, dates (as the oldest replies write them) and picture.
    private JsonObject oldestWinners(String[] q) {
        int size = Integer.parseInt(q[2]), from = (Integer.parseInt(q[1]) - 1) * size;
        JsonArray all = data.getAsJsonArray("winners"), winners = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) {
            JsonObject winner = all.get(i).getAsJsonObject(), message = new JsonObject();
            message.add("MemberInfo", winner.get("memberInfo"));
            message.add("Prize", winner.get("prize"));
            message.addProperty("StartDate", winner.get("startDate").getAsString() + "T00:00:00");
            message.addProperty("EndDate", winner.get("endDate").getAsString() + "T00:00:00");
            message.addProperty("ImgUrl", winner.has("imgUrl") ? winner.get("imgUrl").getAsString() : "");
            winners.add(message);
        }
        return answered(winners);
    }

    // Prize_Info.ashx (q: member|time) the draw (title, end date, points a ticket) and the member as its entrant
    // (name, address, tickets available, points); a failure for a guest.
    private JsonObject oldestPrize(String memberId) {
        JsonObject member = find("members", "MemberId", memberId);
        if (member == null || !member.has("PrizeInfo")) return failure("Please log in to enter the draw");
        JsonObject info = member.getAsJsonObject("PrizeInfo"), address = info.getAsJsonObject("address"), draw = data.getAsJsonObject("prizeDraw");
        JsonObject entrant = new JsonObject(), strings = new JsonObject(), results = new JsonObject();
        entrant.add("Email", info.get("email"));
        entrant.add("FirstName", info.get("firstName"));
        entrant.add("LastName", info.get("lastName"));
        for (String key : new String[] {"address1", "address2", "city", "postalCode"}) entrant.add(Character.toUpperCase(key.charAt(0)) + key.substring(1), address.get(key));
        entrant.add("State", address.get("stateCode"));
        entrant.add("TicketsAvailable", info.getAsJsonObject("tickets").get("available"));
        JsonArray entrants = new JsonArray();
        entrants.add(entrant);
        strings.add("Title", draw.get("title"));
        strings.add("Date", draw.get("endDate"));
        strings.addProperty("Limit", info.getAsJsonObject("tickets").get("available").getAsInt() + " tickets available");
        strings.addProperty("Explanation", draw.get("pointsPerEntry").getAsInt() + " points a ticket");
        strings.addProperty("TotalPoints", info.getAsJsonObject("points").get("balance").getAsString());
        results.add("PrizeMemberMessage", entrants);
        results.add("PrizeStringsMessage", strings);
        return answered(results);
    }

    // Prize_Get_Tickets.ashx (q: tickets|first name|last name|address 1|address 2|city|state|postal code|email|auth|
    // member|source|time): the draw entered as the v2 service's (enterDraw), the entrant found by the email entered.
    private JsonObject oldestTickets(String[] q) {
        JsonObject request = new JsonObject(), profile = new JsonObject();
        String[] fields = {"FirstName", "LastName", "Address1", "Address2", "City", "State", "PostalCode", "Email"};
        for (int i = 0; i < fields.length; i++) profile.addProperty(fields[i], q[i + 1]);
        request.addProperty("Tickets", Integer.parseInt(q[0]));
        request.add("MemberProfile", profile);
        return enterDraw(request);
    }

    // Share_App.ashx (q: member|auth|medium|source|time): the data file's share text for the medium (1 text
    // message, 2 email), its subject and message.
    private JsonObject oldestShare(String medium) {
        JsonObject text = find("shareTexts", "Medium", medium);
        return text == null ? failure("Nothing to share by this medium") : answered(text);
    }

    // Awards_Details.ashx (q: member|award|time) the member's levels of the award: first the next one in progress
    // (its goal ActionCount, the count so far TotalTimes, the award's description as its message), then those reached
    // (Levels of the data file), latest first, awarded; a failure for another member's award.
    private JsonObject oldestAwardLevels(String memberId, String awardId) {
        JsonObject award = null;
        for (JsonElement element : data.getAsJsonArray("awards")) {
            JsonObject given = element.getAsJsonObject();
            if (given.get("MemberId").getAsString().equals(memberId) && given.get("AwardId").getAsString().equals(awardId)) award = given;
        }
        if (award == null) return failure("Please log in to see your awards");
        JsonArray levels = new JsonArray();
        JsonObject next = new JsonObject();
        next.add("AwardId", award.get("AwardId"));
        next.addProperty("Level", award.get("Level").getAsInt() + 1);
        next.add("ActionCount", award.get("TotalTimes"));
        next.add("TotalTimes", award.get("ActionCount"));
        next.add("Message", award.get("Description"));
        levels.add(next);
        JsonArray reached = award.has("Levels") ? award.getAsJsonArray("Levels") : new JsonArray();
        for (int i = reached.size() - 1; i >= 0; i--) {
            JsonObject level = reached.get(i).getAsJsonObject().deepCopy();
            level.add("AwardId", award.get("AwardId"));
            level.addProperty("Awarded", 1);
            levels.add(level);
        }
        return answered(levels);
    }

    // the station's photos of the data file (Photos: title, caption, colour), each in three sizes on this server
    private JsonArray oldestPhotos(JsonObject station) {
        JsonArray photos = new JsonArray();
        if (!station.has("Photos")) return photos;
        for (int i = 0; i < station.getAsJsonArray("Photos").size(); i++) {
            JsonObject given = station.getAsJsonArray("Photos").get(i).getAsJsonObject(), photo = new JsonObject();
            String base = "http://" + host() + "/station-photos/" + station.get("Id").getAsString() + "/" + i + "/";
            photo.addProperty("PhotoId", station.get("Id").getAsInt() * 100 + i);
            photo.addProperty("ThumbnailPath", base + "48");
            photo.addProperty("SmallPath", base + "96");
            photo.addProperty("MediumPath", base + "320");
            photo.add("Title", given.get("Title"));
            photo.add("Caption", given.get("Caption"));
            photos.add(photo);
        }
        return photos;
    }

    // GET /station-photos/<station>/<photo>/<width>: that photo of the data file, a PNG of its colour (3:4), sent
    // untyped (the oldest screens read it with URL.getContent as a stream, which a JVM host turns into an image source for image/*)
    private void stationPhoto(HttpExchange exchange, String[] parts) throws IOException {
        JsonObject station = find("stations", "Id", parts[0]);
        int index = Integer.parseInt(parts[1]), width = Integer.parseInt(parts[2]);
        if (station == null || !station.has("Photos") || index >= station.getAsJsonArray("Photos").size()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, width * 3 / 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(java.awt.Color.decode(station.getAsJsonArray("Photos").get(index).getAsJsonObject().get("Colour").getAsString()));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    // Add_Station.ashx (q: name||address|cross street|city|state|zip|county|one flag a feature...|pumps|member|source|
    // lat|lng|accuracy|map centre lat|map centre lng|search terms|search type|fuel|time; i=1 to add it whatever matches):
    // the data file's stations within 200 m of the map's centre, as the oldest station messages; none (or i=1): the
    // station is kept (addedStations) and the answer is empty.
    private JsonObject oldestAddStation(String[] q, boolean force) {
        int n = q.length;
        JsonObject described = new JsonObject();
        described.addProperty("Latitude", Double.parseDouble(q[n - 6]));
        described.addProperty("Longitude", Double.parseDouble(q[n - 5]));
        JsonArray matches = new JsonArray();
        for (JsonElement found : force ? new JsonArray() : matching(described)) {
            JsonObject station = found.getAsJsonObject(), message = new JsonObject();
            message.add("StationId", station.get("Id"));
            message.add("StationName", station.get("Name"));
            for (String key : new String[] {"Address", "City", "State", "Latitude", "Longitude"}) message.add(key, station.get(key));
            matches.add(message);
        }
        if (matches.size() == 0) {
            JsonObject added = described.deepCopy();
            String[] keys = {"Name", "", "Address", "CrossStreet", "City", "State", "Zip", "County"};
            for (int i = 0; i < keys.length; i++) if (!keys[i].isEmpty()) added.addProperty(keys[i], q[i]);
            JsonArray features = new JsonArray();
            for (int i = keys.length; i < n - 12; i++) features.add(Boolean.parseBoolean(q[i]));
            added.add("Features", features);
            added.addProperty("Pumps", q[n - 12]);
            added.addProperty("MemberId", q[n - 11]);
            added.addProperty("SearchTerms", q[n - 4]);
            addedStations.add(added);
        }
        return answered(matches);
    }

    // Profile.ashx (q: member|source|time): the member's profile, its point balance with 10 for each price reported so far.
    private JsonObject profile(String memberId) {
        JsonObject member = find("members", "MemberId", memberId);
        if (member == null) return failure("Please log in to see your profile");
        int reported = 0;
        for (JsonObject report : reportedPrices()) reported += report.getAsJsonArray("Prices").size();
        JsonObject profile = new JsonObject();
        profile.add("SiteName", member.get("HomeArea"));
        profile.add("JoinDate", member.get("JoinDate")); // the profile screen shows both
        profile.add("Car", member.get("Car"));
        profile.addProperty("PointBalance", member.get("PointsBalance").getAsInt() + 10 * reported);
        JsonArray profiles = new JsonArray();
        profiles.add(profile);
        JsonObject answer = new JsonObject();
        answer.addProperty("ResponseCode", 1);
        answer.add("Payload", profiles);
        return answer;
    }

    // Fav_Report.ashx (q: member|auth|station|type|regular|midgrade|premium|diesel|status|source|lat|lng|time|buy again|time):
    // keeps the station's reported prices (those given, above 0) and gives 10 points for each on the member's balance.
    private JsonObject favouriteReport(String[] params) {
        JsonObject member = find("members", "MemberId", params[0]);
        if (member == null) return failure("Please log in to report prices");
        if (find("stations", "Id", params[2]) == null) return failure("station not found");
        String[] fuels = {"regular", "midgrade", "premium", "diesel"};
        JsonArray prices = new JsonArray();
        for (int i = 0; i < fuels.length; i++) {
            if (params[4 + i].equals("null") || Double.parseDouble(params[4 + i]) <= 0) continue;
            JsonObject price = new JsonObject();
            price.addProperty("FuelType", fuels[i]);
            price.addProperty("Price", Double.parseDouble(params[4 + i]));
            prices.add(price);
        }
        JsonObject report = new JsonObject();
        report.addProperty("StationId", Integer.parseInt(params[2]));
        report.add("Prices", prices);
        reportedPrices.add(report);
        JsonObject payload = new JsonObject();
        payload.addProperty("TotalPointsAwarded", 10 * prices.size());
        payload.addProperty("PointBalance", member.get("PointsBalance").getAsInt() + 10 * prices.size());
        JsonObject answer = new JsonObject();
        answer.addProperty("ResponseCode", 1);
        answer.add("Payload", payload);
        return answer;
    }

    // The older favourites services (gbdata), for the request's member (a failure for a guest or another member's list):
    // Member_Favorites_Add_List / _Remove_List add (named listName) or remove (listId) a list, Add_ / Remove_Stations_To(From)_Favorites
    // add or remove the StationIdCollection on listId (one UpdatedFavoritesCollection entry each), Get_Stations_From_Favorites
    // gives the list's stations.
    private JsonObject favourites(String service, JsonObject request) {
        String memberId = request.has("memberId") ? request.get("memberId").getAsString() : "";
        if (find("members", "MemberId", memberId) == null) return failure("Please log in to use your favourites");
        JsonObject params = request.has("parameters") && request.get("parameters").isJsonObject() ? request.getAsJsonObject("parameters") : new JsonObject();
        JsonArray lists = data.getAsJsonArray("favouriteLists");
        JsonObject answer = new JsonObject();
        answer.addProperty("ResponseCode", 1);
        synchronized (data) {
            if (service.equals("Member_Favorites_Add_List.ashx")) {
                JsonObject list = new JsonObject();
                int id = 1;
                for (JsonElement other : lists) id = Math.max(id, other.getAsJsonObject().get("ListId").getAsInt() + 1);
                list.addProperty("MemberId", memberId);
                list.addProperty("ListId", id);
                list.add("ListName", params.get("listName"));
                list.addProperty("DefaultYn", params.has("defaultList") && params.get("defaultList").getAsBoolean());
                lists.add(list);
                answer.addProperty("Payload", true);
                return answer;
            }
            JsonObject list = find("favouriteLists", "ListId", params.has("listId") ? params.get("listId").getAsString() : "");
            if (list == null || !list.get("MemberId").getAsString().equals(memberId)) return failure("That list is not one of yours");
            if (!list.has("StationIds")) list.add("StationIds", new JsonArray());
            JsonArray stationIds = list.getAsJsonArray("StationIds");
            if (service.equals("Member_Favorites_Remove_List.ashx")) {
                lists.remove(list);
                answer.addProperty("Payload", true);
            } else if (service.equals("Get_Stations_From_Favorites.ashx")) {
                JsonArray stations = new JsonArray();
                for (JsonElement id : stationIds) {
                    JsonObject station = find("stations", "Id", id.getAsString());
                    if (station == null) continue;
                    // with their prices, as the stations around (the older home header's best price of the favourites)
                    stations.add(toWsStationWithPrices(station));
                }
                JsonObject payload = new JsonObject();
                payload.add("Stations", stations);
                answer.add("Payload", payload);
            } else {
                boolean add = service.equals("Add_Stations_To_Favorites.ashx");
                JsonArray updated = new JsonArray();
                for (JsonElement id : params.getAsJsonArray("StationIdCollection")) {
                    boolean had = stationIds.contains(id), known = find("stations", "Id", id.getAsString()) != null;
                    boolean done = add ? known && !had : had;
                    if (done && add) stationIds.add(id);
                    if (done && !add) stationIds.remove(id);
                    JsonObject entry = new JsonObject();
                    entry.add("ListId", list.get("ListId"));
                    entry.add("StationId", id);
                    entry.addProperty("IsSuccessful", done);
                    updated.add(entry);
                }
                JsonObject payload = new JsonObject();
                payload.add("UpdatedFavoritesCollection", updated);
                answer.add("Payload", payload);
            }
        }
        return answer;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) return element.getAsJsonObject();
        }
        return null;
    }

    /** details: a station's posted prices (stationPrices), each replaced by the latest price reported for it, in its report's price type. */
    private JsonArray fuelProducts(int stationId) {
        JsonArray products = new JsonArray();
        for (JsonElement posted : data.getAsJsonArray("stationPrices")) {
            if (posted.getAsJsonObject().get("StationId").getAsInt() == stationId) products = posted.getAsJsonObject().getAsJsonArray("FuelProducts").deepCopy();
        }
        for (JsonObject report : reportedPrices()) {
            if (!report.has("SmId") || report.get("SmId").getAsInt() != stationId || !report.has("Prices")) continue;
            int priceType = report.has("ReportType") ? report.get("ReportType").getAsInt() : 1;
            for (JsonElement reported : report.getAsJsonArray("Prices")) {
                JsonObject price = reported.getAsJsonObject();
                for (JsonElement product : products) {
                    if (product.getAsJsonObject().get("Id").getAsInt() != price.get("FuelProductId").getAsInt()) continue;
                    JsonArray prices = product.getAsJsonObject().getAsJsonArray("Prices");
                    for (int i = prices.size() - 1; i >= 0; i--) {
                        if (prices.get(i).getAsJsonObject().get("PriceTypeId").getAsInt() == priceType) prices.remove(i);
                    }
                    JsonObject posted = new JsonObject();
                    posted.add("Amount", price.get("Amount"));
                    posted.addProperty("PriceTypeId", priceType);
                    posted.add("FuelProductId", price.get("FuelProductId"));
                    posted.addProperty("Time", java.time.Instant.now().toString());
                    posted.addProperty("PriceSourceStamp", "member");
                    prices.add(posted);
                }
            }
        }
        return products;
    }

    // an edit of a known station is kept (stationEdits()) and its info fields take the edited values, so the
    // station's next answer shows them; an unknown station is refused
    private JsonObject editStation(JsonObject request) {
        JsonObject edited = request.getAsJsonObject("Station");
        JsonObject station = edited == null || !edited.has("Id") ? null : find("stations", "Id", edited.get("Id").getAsString());
        if (station == null) return failure("station not found");
        stationEdits.add(request);
        String[][] fields = {{"Name", "Name"}, {"Address", "Address"}, {"City", "City"}, {"State", "State"}, {"PostalCode", "Zip"},
                {"CrossStreet", "CrossSt"}, {"OpenStatus", "Status"}};
        synchronized (data) {
            for (String[] field : fields) if (edited.has(field[0])) station.add(field[1], edited.get(field[0]));
            if (edited.has("AtIntersection")) station.addProperty("NotIntersection", !edited.get("AtIntersection").getAsBoolean());
        }
        return success("Edited", new JsonPrimitive(true));
    }

    private static JsonObject toWsStation(JsonObject station) {
        JsonObject info = station.deepCopy();
        info.remove("Id");
        info.add("SmId", station.get("Id"));
        JsonObject wsStation = new JsonObject();
        if (info.has("Pay")) wsStation.add("Pay", info.remove("Pay")); // details: whether the station takes the app's pay
        if (info.has("FeatureIds")) wsStation.add("FeatureIds", info.remove("FeatureIds")); // the station's features
        if (info.has("Hours")) wsStation.add("Hours", info.remove("Hours")); // the station's opening hours
        if (info.has("TopSpotters")) wsStation.add("TopSpotters", info.remove("TopSpotters")); // its top price spotters
        wsStation.add("Id", station.get("Id"));
        wsStation.add("Info", info);
        return wsStation;
    }

    private static double distanceKm(double lat, double lng, JsonObject station) {
        double dLat = Math.toRadians(station.get("Lat").getAsDouble() - lat);
        double dLng = Math.toRadians(station.get("Lng").getAsDouble() - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(station.get("Lat").getAsDouble())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // account: a member (by the entrant's e-mail) enters the draw with tickets from those available; the shipping address
    // and name entered are kept; the answer gives the tickets entered, all the member's entered tickets and the point balance
    private JsonObject enterDraw(JsonObject request) {
        JsonObject profile = request.getAsJsonObject("MemberProfile");
        JsonObject member = profile == null || !profile.has("Email") ? null : find("members", "Email", profile.get("Email").getAsString());
        if (member == null || !member.has("PrizeInfo")) return failure("Please log in to enter the draw");
        int wanted = request.has("Tickets") ? request.get("Tickets").getAsInt() : 0;
        synchronized (data) {
            JsonObject info = member.getAsJsonObject("PrizeInfo"), tickets = info.getAsJsonObject("tickets");
            if (wanted < 1 || wanted > tickets.get("available").getAsInt()) return failure("You don't have enough entries");
            tickets.addProperty("available", tickets.get("available").getAsInt() - wanted);
            tickets.addProperty("purchased", tickets.get("purchased").getAsInt() + wanted);
            JsonObject address = new JsonObject();
            String[][] fields = {{"Address1", "address1"}, {"Address2", "address2"}, {"City", "city"}, {"State", "state"}, {"PostalCode", "postalCode"}, {"Country", "country"}};
            for (String[] field : fields) if (profile.has(field[0])) address.add(field[1], profile.get(field[0]));
            info.add("address", address);
            info.add("firstName", profile.get("FirstName"));
            info.add("lastName", profile.get("LastName"));
            JsonObject payload = new JsonObject();
            payload.addProperty("Tickets", wanted);
            payload.addProperty("TotalTickets", tickets.get("purchased").getAsInt());
            payload.add("PointBalance", info.getAsJsonObject("points").get("balance"));
            JsonObject answer = new JsonObject();
            answer.addProperty("ResponseCode", 1);
            answer.add("Payload", payload);
            return answer;
        }
    }

    private static JsonObject success(String name, JsonElement value) {
        JsonObject payload = new JsonObject();
        payload.add(name, value);
        JsonObject answer = new JsonObject();
        answer.addProperty("ResponseCode", 1);
        answer.add("Payload", payload);
        return answer;
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    /** a successful reply of the oldest services with its payload. */
    private static JsonObject answered(JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ResponseCode", 1);
        answer.add("Payload", payload);
        return answer;
    }

    private static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ResponseCode", 0);
        answer.addProperty("ResponseMessage", message);
        return answer;
    }

    private static JsonElement readBody(HttpExchange exchange) {
        JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        return body.isJsonNull() ? null : body;
    }

    /** whether one of the offer's places lies within 50 km of "lat,lng" (great-circle distance). */
    private static boolean near(JsonObject offer, String location) {
        if (!offer.has("locations")) return false;
        String[] center = location.split(",");
        double lat = Math.toRadians(Double.parseDouble(center[0])), lng = Math.toRadians(Double.parseDouble(center[1]));
        for (JsonElement place : offer.getAsJsonArray("locations")) {
            double placeLat = Math.toRadians(place.getAsJsonObject().get("lat").getAsDouble());
            double placeLng = Math.toRadians(place.getAsJsonObject().get("lng").getAsDouble());
            double cos = Math.sin(lat) * Math.sin(placeLat) + Math.cos(lat) * Math.cos(placeLat) * Math.cos(placeLng - lng);
            if (6371 * Math.acos(Math.min(1, cos)) <= 50) return true;
        }
        return false;
    }

    static Map<String, String> parse(String text) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) return values;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }
}
