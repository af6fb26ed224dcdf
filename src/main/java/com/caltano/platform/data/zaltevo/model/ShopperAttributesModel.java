/*
 * Describes a shopper's profile as nullable fields (names, birth date as text, phone, email,
 * address parts, opt-in flags, getPaypalEmail and a selected store) and turns any implementation
 * into an app ShopperAttributes. Conversion goes through ShopperAttributesMapper.map, which reads
 * each of the fifteen getters and passes the values positionally to the ShopperAttributes
 * constructor. The nested Companion builds one EmptyShopperAttributesModel during class
 * initialization and returns that same object from every getEmpty call, so callers can use it
 * where no profile exists instead of passing null.
 */
package com.caltano.platform.data.zaltevo.model;

import kotlinx.datetime.LocalDate;

import org.jetbrains.annotations.NotNull;

import app.shopper.account.ShopperAttributes;

public interface ShopperAttributesModel {

    // The field shares its name with the nested class, so the class is reached through a qualified name
    @NotNull
    public static final Companion Companion = ShopperAttributesModel.Companion.INSTANCE;

    public static final class Companion {

        /**
         * Left without an initializer and assigned in the static block below, which runs after
         * INSTANCE is created because static initializers run in textual order.
         */
        @NotNull
        private static final ShopperAttributesModel empty;
        static final Companion INSTANCE = new Companion();

        /**
         * Null-object implementation: each attribute getter returns null, so converting it passes
         * only nulls for the shopper fields and never reaches the date parse.
         */
        private static final class EmptyShopperAttributesModel implements ShopperAttributesModel {
            EmptyShopperAttributesModel() {
            }

            @Override // com.caltano.platform.data.zaltevo.model.ShopperAttributesModel
            public String getGivenName() {
                return null;
            }

            @Override // com.caltano.platform.data.zaltevo.model.ShopperAttributesModel
            public String getSurName() {
                return null;
            }

            @Override // com.caltano.platform.data.zaltevo.model.ShopperAttributesModel
            public String getDob() {
                return null;
            }

            @Override // com.caltano.platform.data.zaltevo.model.ShopperAttributesModel
            public String getPhone() {
                return null;
            }

            @Override // com.caltano.platform.data.zaltevo.model.ShopperAttributesModel
            public String getEmail() {
                return null;
            }

            @Override // com.caltano.platform.data.zaltevo.model.ShopperAttributesModel
            public String getZipCode() {
                return null;
            }

            @Override // com.caltano.platform.data.zaltevo.model.ShopperAttributesModel
            public String getStreet() {
                return null;
            }

            @Override // com.caltano.platform.data.zaltevo.model.ShopperAttributesModel
            public String getCity() {
                return null;
            }

            @Override // com.caltano.platform.data.zaltevo.model.ShopperAttributesModel
            public String getState() {
                return null;
            }

            @Override // com.caltano.platform.data.zaltevo.model.ShopperAttributesModel
            public Boolean getOptInAccount() {
                return null;
            }

            @Override // com.caltano.platform.data.zaltevo.model.ShopperAttributesModel
            public Boolean getOptInEmail() {
                return null;
            }

            @Override // com.caltano.platform.data.zaltevo.model.ShopperAttributesModel
            public Boolean getOptInOver21() {
                return null;
            }

            @Override // com.caltano.platform.data.zaltevo.model.ShopperAttributesModel
            public Boolean getOptInPush() {
                return null;
            }

            @Override // com.caltano.platform.data.zaltevo.model.ShopperAttributesModel
            public String getPaypalEmail() {
                return null;
            }

            @Override // com.caltano.platform.data.zaltevo.model.ShopperAttributesModel
            public String getSelectedStore() {
                return null;
            }

            @Override // com.caltano.platform.data.zaltevo.model.ShopperAttributesModel
            @NotNull
            public ShopperAttributes toShopperAttributes() {
                // Uses the shared mapper instead of building ShopperAttributes directly, so the
                // empty case follows any later change to the mapping.
                return ShopperAttributesMapper.map(this);
            }
        }

        private Companion() {
        }

        @NotNull
        public final ShopperAttributesModel getEmpty() {
            return empty;
        }

        static {
            empty = new EmptyShopperAttributesModel();
        }
    }

    String getCity();

    String getDob();

    String getEmail();

    String getGivenName();

    Boolean getOptInAccount();

    Boolean getOptInEmail();

    Boolean getOptInOver21();

    Boolean getOptInPush();

    String getPaypalEmail();

    String getPhone();

    String getSelectedStore();

    String getState();

    String getStreet();

    String getSurName();

    String getZipCode();

    @NotNull
    ShopperAttributes toShopperAttributes();

    /**
     * Stateless static helper that each toShopperAttributes implementation delegates to; it holds
     * no fields and reads only its argument.
     */
    public static final class ShopperAttributesMapper {
        @NotNull
        public static ShopperAttributes map(@NotNull ShopperAttributesModel shopperAttributesModel) {
            String givenName = shopperAttributesModel.getGivenName();
            String surName = shopperAttributesModel.getSurName();
            // The model keeps dob as text, and a non-null value goes through kotlinx
            // LocalDate.parse, which expects ISO form: "1990-04-15" becomes that date, a value
            // such as "04/15/1990" makes parse throw, and null simply leaves the date null.
            String dob = shopperAttributesModel.getDob();
            // Arguments are positional and follow the ShopperAttributes constructor, not the
            // getter order of this interface: optInPush comes before selectedStore and
            // optInOver21, and paypalEmail is the last model value, so any reordering must be
            // checked against that constructor.
            return new ShopperAttributes(givenName, surName, dob != null ? LocalDate.Companion.parse(dob) : null, shopperAttributesModel.getPhone(), shopperAttributesModel.getEmail(), shopperAttributesModel.getZipCode(), shopperAttributesModel.getStreet(), shopperAttributesModel.getCity(), shopperAttributesModel.getState(), shopperAttributesModel.getOptInAccount(), shopperAttributesModel.getOptInEmail(), shopperAttributesModel.getOptInPush(), shopperAttributesModel.getSelectedStore(), shopperAttributesModel.getOptInOver21(), shopperAttributesModel.getPaypalEmail(), null, null, null, 229376, null);
        }
    }
}
