/*
 * Adds no members; it behaves exactly like the type it extends.
 */
package gbis.gbandroid.entities;

import com.solbetor.mobile.common.entities.responses.v3.WsMemberAddressInfo;

public class MemberInfoError extends WsMemberAddressInfo {
}
