/*
 * Declares a getter and a setter for each of the thirteen user fields. The Realm proxy implements
 * these to read and write table columns, and the copy code in this package moves values between
 * objects through the same calls. Boxed types allow null; totalCost and vipMember are primitives,
 * so they always hold a value.
 */
package app.tabi.data;

public interface TabiUserInfoAccessors {

    Long realmGet$uid();

    void realmSet$uid(Long uid);

    Long realmGet$balance();

    void realmSet$balance(Long balance);

    Integer realmGet$role();

    void realmSet$role(Integer role);

    Long realmGet$vipExpiredDate();

    void realmSet$vipExpiredDate(Long vipExpiredDate);

    String realmGet$region();

    void realmSet$region(String region);

    String realmGet$country();

    void realmSet$country(String country);

    long realmGet$totalCost();

    void realmSet$totalCost(long totalCost);

    boolean realmGet$vipMember();

    void realmSet$vipMember(boolean vipMember);

    Integer realmGet$age();

    void realmSet$age(Integer age);

    Integer realmGet$online();

    void realmSet$online(Integer online);

    String realmGet$nickName();

    void realmSet$nickName(String nickName);

    Integer realmGet$gender();

    void realmSet$gender(Integer gender);

    String realmGet$avatar();

    void realmSet$avatar(String avatar);
}
