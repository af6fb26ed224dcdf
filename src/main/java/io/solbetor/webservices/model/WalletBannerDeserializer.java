/*
 * Builds a WalletBanner from a Gson JSON object. The items, accessory and style fields are handed
 * back to the Gson context to be deserialized, and tap_url is read as a plain string. Each color
 * field gets a "#" prefix and is turned into a color int by Color.parseColor, with its own default
 * when the field is absent or JSON null. A null element or a null context gives a null banner
 * rather than an exception.
 */
package io.solbetor.webservices.model;

import android.graphics.Color;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public final class WalletBannerDeserializer implements JsonDeserializer<WalletBanner> {
    @Override
    public WalletBanner deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        if (json == null) return null;
        JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject != null) {
            if (context == null) return null;

            final String hashPrefix = "#";
            String itemsKey = "items";
            // The anonymous TypeToken keeps the generic list type so the context deserializes each
            // element as a WalletBannerItem, although the cast below stores the result in a raw
            // List.
            Type type = new TypeToken<List<? extends WalletBannerItem>>() {}.getType();
            Object deserializedItems = context.deserialize(jsonObject.get(itemsKey), type);
            List items = (List) deserializedItems;

            Object deserializedAccessory = context.deserialize(jsonObject.get("accessory"), new TypeToken<WalletBannerItemAccessory>() {}.getType());
            WalletBannerItemAccessory accessory = (WalletBannerItemAccessory) deserializedAccessory;
            JsonElement jsonElement = jsonObject.get("tap_url");
            // An absent tap_url and an explicit JSON null both become a null tapUrl.
            String tapUrl = jsonElement != null && !jsonElement.isJsonNull() ? jsonElement.getAsString() : null;
            Object deserializedStyle = context.deserialize(jsonObject.get("style"), new TypeToken<BannerStyleType>() {}.getType());
            BannerStyleType style = (BannerStyleType) deserializedStyle;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(hashPrefix);
            JsonElement jsonElement2 = jsonObject.get("background_color");
            String colorHex = null;
            // Only an absent or null value falls back to the default; a present value goes to
            // parseColor as given.
            if (jsonElement2 != null && !jsonElement2.isJsonNull()) {
                colorHex = jsonElement2.getAsString();
            }
            String defaultColor = "FFFFFF";
            if (colorHex == null) {
                colorHex = defaultColor;
            }
            stringBuilder.append(colorHex);
            // The "#" is added here, so the JSON value must be bare hex digits, for example
            // "1A2B3C" becomes "#1A2B3C". Anything parseColor cannot read makes it throw
            // IllegalArgumentException. A missing value gives "#FFFFFF", which is opaque white.
            int bg = Color.parseColor(stringBuilder.toString());
            // A new builder keeps the background digits out of the foreground color string.
            stringBuilder = new StringBuilder();
            stringBuilder.append(hashPrefix);
            jsonElement2 = jsonObject.get("foreground_color");
            colorHex = null;
            if (jsonElement2 != null && !jsonElement2.isJsonNull()) {
                colorHex = jsonElement2.getAsString();
            }
            // The foreground falls back to "#052530" under the same absent-or-null rule as the
            // background.
            defaultColor = "052530";
            if (colorHex == null) {
                colorHex = defaultColor;
            }
            stringBuilder.append(colorHex);
            int fg = Color.parseColor(stringBuilder.toString());
            return new WalletBanner(items,  accessory,  tapUrl,  style,  bg,  fg);
        }
        return null;

    }

}
