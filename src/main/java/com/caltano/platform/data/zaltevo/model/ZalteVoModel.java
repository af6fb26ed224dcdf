/*
 * Models a shopper record as a shopper id plus a ShopperAttributesModel and converts it to the
 * app's ZalteVo. ZalteVoMapper.map takes the id, converts the attributes through their own
 * toShopperAttributes, and pairs them with a ShopperLinks built from null arguments. The Companion
 * keeps one EmptyZalteVoModel whose attributes are the shared empty ShopperAttributesModel, so an
 * empty record converts along the same path as a real one.
 */
package com.caltano.platform.data.zaltevo.model;

import org.jetbrains.annotations.NotNull;

import app.shopper.account.ZalteVo;
import app.shopper.account.ShopperLinks;

public interface ZalteVoModel {

    // The field shares its name with the nested class, so the class is reached through a qualified name
    @NotNull
    public static final Companion Companion = ZalteVoModel.Companion.INSTANCE;

    public static final class Companion {

        @NotNull
        private static final ZalteVoModel empty;
        static final Companion INSTANCE = new Companion();

        private static final class EmptyZalteVoModel implements ZalteVoModel {
            EmptyZalteVoModel() {
            }

            @Override // com.caltano.platform.data.zaltevo.model.ZalteVoModel
            @NotNull
            public String getSwiftlyShopperId() {
                return "";
            }

            @Override // com.caltano.platform.data.zaltevo.model.ZalteVoModel
            @NotNull
            public ShopperAttributesModel getAttributes() {
                return ShopperAttributesModel.Companion.getEmpty();
            }

            @Override // com.caltano.platform.data.zaltevo.model.ZalteVoModel
            @NotNull
            public ZalteVo toZalteVo() {
                return ZalteVoMapper.map(this);
            }
        }

        private Companion() {
        }

        @NotNull
        public final ZalteVoModel getEmpty() {
            return empty;
        }

        static {
            empty = new EmptyZalteVoModel();
        }
    }

    @NotNull
    ShopperAttributesModel getAttributes();

    @NotNull
    String getSwiftlyShopperId();

    @NotNull
    ZalteVo toZalteVo();

    public static final class ZalteVoMapper {
        @NotNull
        public static ZalteVo map(@NotNull ZalteVoModel zalteVoModel) {
            // Attribute conversion throws when the birth date text is not ISO, so map then fails
            // as a whole rather than producing a partial ZalteVo.
            return new ZalteVo(zalteVoModel.getSwiftlyShopperId(), zalteVoModel.getAttributes().toShopperAttributes(), new ShopperLinks(null, null, null, null, null, null, null, 127, null));
        }
    }
}
