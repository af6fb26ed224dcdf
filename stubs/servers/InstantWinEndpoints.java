// The instant-win service for GbWebServer, from the data file's instantWinCampaigns (each with its entries: a
// token, its member and whether it wins) and members (the winner's address from PrizeInfo):
// POST /<region>/instantwin/enter {Token, CampaignId} the entry's result: a win with the claim details (the member's
// address, the contest) and the claim form's content, a loss with the sponsor's link; 404 for an unknown entry.
// GET /<region>/instantwin/claimprizedetails?token&campaignId the same for an entry (a deep link's prize token).
// POST /<region>/instantwin/claim {ClaimPrizeToken, MemberInformation}: Success for a winning entry not claimed before
// with a complete address (first and last name, address, city, state, postal code); the claims are kept.
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class InstantWinEndpoints {
    private final JsonObject data;
    final List<JsonObject> claims = Collections.synchronizedList(new ArrayList<>());

    InstantWinEndpoints(JsonObject data) {
        this.data = data;
    }

    /** The payload of an entry's result (enter and claimprizedetails), or null for an unknown entry. */
    JsonObject result(String token, int campaignId) {
        JsonObject campaign = campaign(campaignId);
        JsonObject entry = campaign == null ? null : entry(campaign, token);
        if (entry == null) return null;
        String sponsor = campaign.get("Sponsor").getAsString();
        String prize = campaign.get("Prize").getAsString();
        boolean wins = entry.get("Wins").getAsBoolean();
        JsonObject content = new JsonObject();
        content.addProperty("HeaderText", sponsor + " Instant Win");
        content.addProperty("HeaderBackgroundColor", campaign.get("Color").getAsString());
        content.addProperty("Title", wins ? "You won a " + prize + "!" : "Not a winner this time");
        content.addProperty("BodyText", wins ? "Tell us where to send your prize." : "Thanks for entering the " + sponsor + " instant win.");
        JsonObject button = new JsonObject();
        button.addProperty("Text", wins ? "Claim my prize" : "Visit " + sponsor);
        button.addProperty("TextColor", "#FFFFFF");
        button.addProperty("BackgroundColor", campaign.get("Color").getAsString());
        button.addProperty("LinkUrl", wins ? "" : campaign.get("SponsorUrl").getAsString());
        content.add("ActionButton", button);
        JsonObject terms = new JsonObject();
        terms.addProperty("Text", "Terms and conditions");
        terms.addProperty("Url", campaign.get("TermsUrl").getAsString());
        content.add("LegalLink", terms);
        content.add("ViewedTrackingPixelUrls", new JsonArray());

        JsonObject entryToken = new JsonObject();
        entryToken.addProperty("Token", token);
        entryToken.addProperty("CampaignId", campaignId);
        JsonObject entryDetails = new JsonObject();
        entryDetails.add("ContestEntryToken", entryToken);
        entryDetails.add("StationId", campaign.get("StationId"));
        JsonObject contest = new JsonObject();
        contest.addProperty("CampaignId", campaignId);
        contest.addProperty("CampaignSponsorName", sponsor);
        contest.addProperty("Prize", prize);
        contest.add("BrandId", campaign.get("BrandId"));
        contest.add("ContestEntryDetails", entryDetails);
        JsonObject details = new JsonObject();
        details.add("ClaimPrizeToken", entryToken);
        details.add("InstantWinContest", contest);
        if (wins) details.add("MemberInformation", memberInformation(entry.get("MemberId").getAsString()));

        JsonObject payload = new JsonObject();
        payload.addProperty("Success", wins);
        payload.add("UIContent", content);
        payload.add("ClaimPrizeDetails", details);
        return payload;
    }

    /** A claim's payload (Success), or null for an unknown entry. */
    JsonObject claim(JsonObject request) {
        JsonObject token = request.getAsJsonObject("ClaimPrizeToken");
        JsonObject campaign = campaign(token.get("CampaignId").getAsInt());
        JsonObject entry = campaign == null ? null : entry(campaign, token.get("Token").getAsString());
        if (entry == null) return null;
        JsonObject address = request.getAsJsonObject("MemberInformation");
        boolean complete = address != null;
        for (String field : new String[]{"FirstName", "LastName", "Address1", "City", "State", "PostalCode"}) {
            complete &= address != null && address.has(field) && !address.get(field).getAsString().trim().isEmpty();
        }
        boolean success;
        synchronized (claims) {
            success = entry.get("Wins").getAsBoolean() && complete
                    && claims.stream().noneMatch(claim -> claim.getAsJsonObject("ClaimPrizeToken").equals(token));
            if (success) claims.add(request);
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("Success", success);
        return payload;
    }

    private JsonObject campaign(int campaignId) {
        for (JsonElement campaign : data.getAsJsonArray("instantWinCampaigns")) {
            if (campaign.getAsJsonObject().get("CampaignId").getAsInt() == campaignId) return campaign.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject entry(JsonObject campaign, String token) {
        for (JsonElement entry : campaign.getAsJsonArray("Entries")) {
            if (entry.getAsJsonObject().get("Token").getAsString().equals(token)) return entry.getAsJsonObject();
        }
        return null;
    }

    /** The winner's name, email and address as the member's PrizeInfo holds them (the state by its code). */
    private JsonObject memberInformation(String memberId) {
        JsonObject info = new JsonObject();
        for (JsonElement element : data.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject();
            if (!member.get("MemberId").getAsString().equals(memberId) || !member.has("PrizeInfo")) continue;
            JsonObject prizeInfo = member.getAsJsonObject("PrizeInfo");
            JsonObject address = prizeInfo.getAsJsonObject("address");
            info.add("FirstName", prizeInfo.get("firstName"));
            info.add("LastName", prizeInfo.get("lastName"));
            info.add("Email", prizeInfo.get("email"));
            info.add("Address1", address.get("address1"));
            info.add("Address2", address.get("address2"));
            info.add("City", address.get("city"));
            info.add("State", address.get("stateCode"));
            info.add("PostalCode", address.get("postalCode"));
            info.add("Country", address.get("country"));
        }
        return info;
    }
}
