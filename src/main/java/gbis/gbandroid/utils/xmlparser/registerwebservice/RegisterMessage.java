/*
 * Holds the fields of one parsed MemberLogin reply. Setters take raw element text, turning
 * SignedIn into a boolean and CarIconId into an int while keeping the rest as strings. copy and
 * toString cover all five fields.
 */
package gbis.gbandroid.utils.xmlparser.registerwebservice;

import java.io.Serializable;

public class RegisterMessage implements Comparable<RegisterMessage>, Serializable {

  private boolean signedIn;
  private String alreadyExists;
  private String car;
  private int carIconId;
  private String memberId;
  
  
  public RegisterMessage() {
    
  }
  
  public boolean isSignedIn() {
    return signedIn;
  }

  /**
   * new Boolean(String) yields true only for "true" ignoring case, so "1", "yes", an empty body or
   * null all give false rather than an error.
   */
  public void setSignedIn(String signedIn) {
    this.signedIn = new Boolean(signedIn);
  }

  public String getAlreadyExists() {
    return alreadyExists;
  }

  public void setAlreadyExists(String alreadyExists) {
    this.alreadyExists = alreadyExists;
  }

  public String getCar() {
    return car;
  }

  public void setCar(String car) {
    this.car = car;
  }

  public int getCarIconId() {
    return carIconId;
  }

  /**
   * Throws NumberFormatException for empty or non-numeric text, unlike the String setters, which
   * accept anything.
   */
  public void setCarIconId(String carIconId) {
    this.carIconId = Integer.parseInt(carIconId);
  }

  public String getMemberId() {
    return memberId;
  }

  public void setMemberId(String memberId) {
    this.memberId = memberId;
  }
  
  /**
   * Make a copy of this object
   * @return the copied object
   */
  public RegisterMessage copy() {
    RegisterMessage msg = new RegisterMessage();
    
    msg.alreadyExists = alreadyExists;
    msg.signedIn = signedIn;
    msg.car = car;
    msg.carIconId = carIconId;
    msg.memberId = memberId;
    
    return msg;
  }

  public String toString() {
    return "Signed In: " + signedIn 
    + "\nCar: " + car 
    + "\nCar Icon Id: " + carIconId
    + "\nMember ID: " + memberId
    + "\nAlready Exists: " + alreadyExists
    + "\n";
  }

  public int compareTo(RegisterMessage another) {
    return 1;
  }
}
