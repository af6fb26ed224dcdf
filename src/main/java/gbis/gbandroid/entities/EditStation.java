/*
 * Subclass of WsStationInformation that adds no fields or methods.
 */
package gbis.gbandroid.entities;

import gbis.gbandroid.entities.responses.v2.WsStationInformation;

public class EditStation extends WsStationInformation {

}
