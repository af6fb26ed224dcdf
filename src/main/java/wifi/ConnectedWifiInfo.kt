package wifi

/**
 * The Wi-Fi network the device joined.
 */
data class ConnectedWifiInfo(val ssid: String?, val bssid: String?, val rssi: Int, val frequency: Int)
