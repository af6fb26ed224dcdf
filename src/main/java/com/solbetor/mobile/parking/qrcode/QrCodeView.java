package com.solbetor.mobile.parking.qrcode;

import android.graphics.Bitmap;

/** The QR code screen as its presenter drives it (Java, so the presenter's nullable extras pass as they are). */
public interface QrCodeView {
    void setBookingId(String bookingId);
    void setGarage(String garage);
    void setStartTime(String startTime);
    void setEndTime(String endTime);
    void showQrCode(Bitmap bitmap);
    void showDetails();
    void applyWindowStyle();
}
