/*
 * Each call sets, hides or defaults one part of a favourite station's card; logos come as
 * builders, not finished images.
 */
package unnamed;

import com.solbetor.mobile.common.entities.BrandLogo;

/** A home favourite station's card as its presenter fills it. */
public interface FavoritesCardContract {
    void setPrice(String price);

    void setVenueName(String name);

    void setDistance(String distance);

    void hideDistance();

    void setAddress(String address);

    void setCityState(String cityState);

    void setBrandLogo(BrandLogo.Builder builder);

    void setCStoreLogo(BrandLogo.Builder builder);

    void hideSecondaryLogo();

    void showDefaultPrimaryLogo();

    void showDefaultSecondaryLogo();
}
