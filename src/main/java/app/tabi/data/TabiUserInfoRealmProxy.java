/*
 * Binds a TabiUserInfo object to one row of the TabiUserInfo table. createSchemaInfo declares the
 * thirteen columns once, TabiUserInfoColumnInfo resolves their keys, and each proxy's getters and
 * setters read and write its row through ProxyState. Proxies are built only while the thread-local
 * BaseRealm context is bound, because initProxyState takes the realm, row and column keys from
 * that context. copyOrUpdate, copy, update and insert put plain objects into the table keyed by
 * uid, and createDetachedCopy fills a plain object from a row. equals, hashCode and toString all
 * work on the bound row.
 */
package app.tabi.data;

import com.chat.base.tabi.tbean.user.TabiUserInfo;

import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

//用户信息
public class TabiUserInfoRealmProxy extends TabiUserInfo implements RealmObjectProxy, TabiUserInfoAccessors {

    /**
     * Built once when the class loads and returned unchanged by getSchemaInfo, so every caller
     * gets the same schema object.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createSchemaInfo();

    // RealmObject-RealmProxy 代理类 框架实现的
    public TabiUserInfoColumnInfo columnInfo;
    /**
     * Both this and columnInfo stay null until initProxyState runs, and every accessor
     * dereferences them, so a proxy can be used only after that call.
     */
    public ProxyState<TabiUserInfo> proxyState;

    /**
     * Holds one column key per field, taken from the opened file; every getter and setter passes
     * these keys to the row, so the keys matter and the field order does not.
     */
    public static final class TabiUserInfoColumnInfo extends ColumnInfo {
        //uid字段必须是主键的
        public long uidIndex;
        public long balanceIndex;
        public long roleIndex;
        public long vipExpiredDateIndex;
        public long regionIndex;
        public long countryIndex;
        public long totalCostIndex;
        public long vipMemberIndex;
        public long ageIndex;
        public long onlineIndex;
        public long nickNameIndex;
        public long genderIndex;
        public long avatarIndex;

        public TabiUserInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // Sizes the holder for exactly the thirteen columns added below, so a new field needs
            // a higher count here as well as its own addColumnDetails line.
            super(13);
            //真实的数据库表名
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("TabiUserInfo");
            // The two names passed are identical for every column, so each Java field name is also
            // the stored column name.
            uidIndex = addColumnDetails("uid", "uid", objectSchemaInfo);
            balanceIndex = addColumnDetails("balance", "balance", objectSchemaInfo);
            roleIndex = addColumnDetails("role", "role", objectSchemaInfo);
            vipExpiredDateIndex = addColumnDetails("vipExpiredDate", "vipExpiredDate", objectSchemaInfo);
            regionIndex = addColumnDetails("region", "region", objectSchemaInfo);
            countryIndex = addColumnDetails("country", "country", objectSchemaInfo);
            totalCostIndex = addColumnDetails("totalCost", "totalCost", objectSchemaInfo);
            vipMemberIndex = addColumnDetails("vipMember", "vipMember", objectSchemaInfo);
            ageIndex = addColumnDetails("age", "age", objectSchemaInfo);
            onlineIndex = addColumnDetails("online", "online", objectSchemaInfo);
            nickNameIndex = addColumnDetails("nickName", "nickName", objectSchemaInfo);
            genderIndex = addColumnDetails("gender", "gender", objectSchemaInfo);
            avatarIndex = addColumnDetails("avatar", "avatar", objectSchemaInfo);
        }

        /**
         * Overwrites every key in the destination with the matching key from the source. Both
         * arguments must be TabiUserInfoColumnInfo, or the casts throw ClassCastException. A
         * column added to the class must also be copied here, or the destination keeps its old
         * key.
         */
        @Override
        public final void copyColumnInfo(ColumnInfo columnInfo1, ColumnInfo columnInfo2) {
            final TabiUserInfoColumnInfo src = (TabiUserInfoColumnInfo) columnInfo1;
            final TabiUserInfoColumnInfo dst = (TabiUserInfoColumnInfo) columnInfo2;
            dst.uidIndex = src.uidIndex;
            dst.balanceIndex = src.balanceIndex;
            dst.roleIndex = src.roleIndex;
            dst.vipExpiredDateIndex = src.vipExpiredDateIndex;
            dst.regionIndex = src.regionIndex;
            dst.countryIndex = src.countryIndex;
            dst.totalCostIndex = src.totalCostIndex;
            dst.vipMemberIndex = src.vipMemberIndex;
            dst.ageIndex = src.ageIndex;
            dst.onlineIndex = src.onlineIndex;
            dst.nickNameIndex = src.nickNameIndex;
            dst.genderIndex = src.genderIndex;
            dst.avatarIndex = src.avatarIndex;
        }
    }

    /**
     * The factories in this class create proxies only between a bind and a clear of the
     * thread-local context, and that context is where initProxyState reads the realm, row and
     * column keys.
     */
    public TabiUserInfoRealmProxy() {
        proxyState.initialize();
    }

    /**
     * Runs at most once: a proxyState that is already set returns early, so a later call cannot
     * rebind the proxy to another row. Otherwise it copies the column keys, row, default-value
     * flag, import flags and excluded fields from the context that the caller bound on this
     * thread.
     */
    @Override
    public void initProxyState() {
        if (proxyState != null) {
            return;
        }
        // The context is per thread, so the proxy must be built on the same thread that called
        // bind.
        final BaseRealm.RealmObjectContext context = BaseRealm.localContext.get();
        this.columnInfo = (TabiUserInfoColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<TabiUserInfo>(this);
        proxyState.setRow(context.getRow());
        proxyState.setAcceptDefaultValue(context.getAcceptDefaultValue());
        proxyState.setImportFlags(context.getImportFlags());
        proxyState.setExcludeFields(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> getProxyState() {
        return proxyState;
    }

    /**
     * checkIfValid throws if the realm is closed or used from another thread. A null primary key
     * is kept as a null cell and comes back as null.
     */
    @Override
    public Long realmGet$uid() {
        proxyState.getRealm().checkIfValid();
        if (proxyState.getRow().isNull(columnInfo.uidIndex)) {
            return null;
        }
        return proxyState.getRow().getLong(columnInfo.uidIndex);
    }

    /**
     * uid is the primary key. On a proxy that does not report itself unmanaged, the call checks
     * the realm and then always throws. On an unmanaged one it returns without writing anything,
     * so the key cannot change through this setter once a row exists.
     */
    @Override
    public void realmSet$uid(Long value) {
        if (!proxyState.isUnmanaged()) {
            proxyState.getRealm().checkIfValid();
            throw new RealmException("Primary key field 'uid' cannot be changed after object was created.");
        }
    }

    /**
     * balance is nullable in the schema, so an empty cell is tested first and returned as null
     * instead of being read as a number.
     */
    @Override
    public Long realmGet$balance() {
        proxyState.getRealm().checkIfValid();
        if (proxyState.getRow().isNull(columnInfo.balanceIndex)) {
            return null;
        }
        return proxyState.getRow().getLong(columnInfo.balanceIndex);
    }

    /**
     * Has two paths. When the state reports unmanaged, the value is written straight into the
     * table by object key with the default flag set, and nothing is written if the state is not
     * valid. Otherwise the realm is checked and the row cell is set. Null clears the cell, which
     * the schema allows because balance is not required.
     */
    @Override
    public void realmSet$balance(Long value) {
        if (proxyState.isUnmanaged()) {
            if (!proxyState.isValid()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.balanceIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.balanceIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        // This check runs before any write, so a write to a closed realm or from the wrong thread
        // fails without changing the cell.
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.balanceIndex);
        } else {
            proxyState.getRow().setLong(columnInfo.balanceIndex, value);
        }
    }

    @Override
    public Integer realmGet$role() {
        proxyState.getRealm().checkIfValid();
        if (proxyState.getRow().isNull(columnInfo.roleIndex)) {
            return null;
        }
        // The column stores a 64-bit integer, and the cast keeps only its low 32 bits. Values
        // round-trip exactly because the setters write only int values.
        return (int) proxyState.getRow().getLong(columnInfo.roleIndex);
    }

    @Override
    public void realmSet$role(Integer value) {
        if (proxyState.isUnmanaged()) {
            if (!proxyState.isValid()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.roleIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.roleIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.roleIndex);
        } else {
            // intValue unboxes the value to int, which widens to long for the integer column, so
            // anything stored here fits the (int) cast in the getter.
            proxyState.getRow().setLong(columnInfo.roleIndex, value.intValue());
        }
    }

    /**
     * Same nullable pattern as balance: an empty cell gives null, otherwise the stored long is
     * returned.
     */
    @Override
    public Long realmGet$vipExpiredDate() {
        proxyState.getRealm().checkIfValid();
        if (proxyState.getRow().isNull(columnInfo.vipExpiredDateIndex)) {
            return null;
        }
        return proxyState.getRow().getLong(columnInfo.vipExpiredDateIndex);
    }

    /**
     * Follows the same unmanaged and managed split as the balance setter, with null clearing the
     * cell.
     */
    @Override
    public void realmSet$vipExpiredDate(Long value) {
        if (proxyState.isUnmanaged()) {
            if (!proxyState.isValid()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.vipExpiredDateIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.vipExpiredDateIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.vipExpiredDateIndex);
        } else {
            proxyState.getRow().setLong(columnInfo.vipExpiredDateIndex, value);
        }
    }

    /**
     * String cells have no separate isNull test; the value from getString is returned as it is.
     */
    @Override
    public String realmGet$region() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.regionIndex);
    }

    /**
     * Null goes through setNull rather than setString, on both the unmanaged path and the managed
     * path.
     */
    @Override
    public void realmSet$region(String value) {
        if (proxyState.isUnmanaged()) {
            if (!proxyState.isValid()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.regionIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.regionIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.regionIndex);
        } else {
            proxyState.getRow().setString(columnInfo.regionIndex, value);
        }
    }

    @Override
    public String realmGet$country() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.countryIndex);
    }

    @Override
    public void realmSet$country(String value) {
        if (proxyState.isUnmanaged()) {
            if (!proxyState.isValid()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.countryIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.countryIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.countryIndex);
        } else {
            proxyState.getRow().setString(columnInfo.countryIndex, value);
        }
    }

    /**
     * totalCost is required in the schema, so its cell always holds a number; it is returned as a
     * primitive with no null path.
     */
    @Override
    public long realmGet$totalCost() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getLong(columnInfo.totalCostIndex);
    }

    /**
     * The value is primitive, so there is no null branch; otherwise it takes the same unmanaged
     * and managed split as the other setters.
     */
    @Override
    public void realmSet$totalCost(long value) {
        if (proxyState.isUnmanaged()) {
            if (!proxyState.isValid()) {
                return;
            }
            Row row = proxyState.getRow();
            row.getTable().setLong(columnInfo.totalCostIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setLong(columnInfo.totalCostIndex, value);
    }

    /**
     * vipMember is also a required column, so the boolean is read directly with no null test.
     */
    @Override
    public boolean realmGet$vipMember() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getBoolean(columnInfo.vipMemberIndex);
    }

    /**
     * The value is primitive, so it is written the same way on both paths without a null case.
     */
    @Override
    public void realmSet$vipMember(boolean value) {
        if (proxyState.isUnmanaged()) {
            if (!proxyState.isValid()) {
                return;
            }
            Row row = proxyState.getRow();
            row.getTable().setBoolean(columnInfo.vipMemberIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setBoolean(columnInfo.vipMemberIndex, value);
    }

    /**
     * Nullable Integer column: null when the cell is empty, otherwise the low 32 bits of the
     * stored long.
     */
    @Override
    public Integer realmGet$age() {
        proxyState.getRealm().checkIfValid();
        if (proxyState.getRow().isNull(columnInfo.ageIndex)) {
            return null;
        }
        // Exact for any value that came in through the setter, since that writes via intValue.
        return (int) proxyState.getRow().getLong(columnInfo.ageIndex);
    }

    /**
     * Follows the same two-path pattern as role, and null clears the cell.
     */
    @Override
    public void realmSet$age(Integer value) {
        if (proxyState.isUnmanaged()) {
            if (!proxyState.isValid()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.ageIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.ageIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.ageIndex);
        } else {
            proxyState.getRow().setLong(columnInfo.ageIndex, value.intValue());
        }
    }

    /**
     * Same nullable Integer read as age and role.
     */
    @Override
    public Integer realmGet$online() {
        proxyState.getRealm().checkIfValid();
        if (proxyState.getRow().isNull(columnInfo.onlineIndex)) {
            return null;
        }
        return (int) proxyState.getRow().getLong(columnInfo.onlineIndex);
    }

    /**
     * Writes int values, or clears the cell for null, on both paths.
     */
    @Override
    public void realmSet$online(Integer value) {
        if (proxyState.isUnmanaged()) {
            if (!proxyState.isValid()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.onlineIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.onlineIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.onlineIndex);
        } else {
            proxyState.getRow().setLong(columnInfo.onlineIndex, value.intValue());
        }
    }

    /**
     * Returns whatever getString yields for the nickName cell, with no extra null test.
     */
    @Override
    public String realmGet$nickName() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.nickNameIndex);
    }

    @Override
    public void realmSet$nickName(String value) {
        if (proxyState.isUnmanaged()) {
            if (!proxyState.isValid()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.nickNameIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.nickNameIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.nickNameIndex);
        } else {
            proxyState.getRow().setString(columnInfo.nickNameIndex, value);
        }
    }

    /**
     * Nullable Integer read: null for an empty cell, otherwise the stored long narrowed to int.
     */
    @Override
    public Integer realmGet$gender() {
        proxyState.getRealm().checkIfValid();
        if (proxyState.getRow().isNull(columnInfo.genderIndex)) {
            return null;
        }
        return (int) proxyState.getRow().getLong(columnInfo.genderIndex);
    }

    /**
     * Follows the same two-path write as the other Integer setters.
     */
    @Override
    public void realmSet$gender(Integer value) {
        if (proxyState.isUnmanaged()) {
            if (!proxyState.isValid()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.genderIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.genderIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.genderIndex);
        } else {
            proxyState.getRow().setLong(columnInfo.genderIndex, value.intValue());
        }
    }

    /**
     * Returns the avatar string cell as read, with no extra null test.
     */
    @Override
    public String realmGet$avatar() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.avatarIndex);
    }

    /**
     * Follows the same string write as region and nickName, with null clearing the cell.
     */
    @Override
    public void realmSet$avatar(String value) {
        if (proxyState.isUnmanaged()) {
            if (!proxyState.isValid()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.avatarIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.avatarIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.avatarIndex);
        } else {
            proxyState.getRow().setString(columnInfo.avatarIndex, value);
        }
    }

    /**
     * Declares the class with thirteen persisted columns and no computed ones, the 13 and 0 given
     * to the builder. The three flags on each property are primary key, indexed and required. uid
     * is the only primary key, and only totalCost and vipMember are required, which matches their
     * primitive accessors; every other column accepts null.
     */
    public static OsObjectSchemaInfo createSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "TabiUserInfo", false, 13, 0);
        builder.addPersistedProperty("", "uid", RealmFieldType.INTEGER, true, false, false);
        builder.addPersistedProperty("", "balance", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "role", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "vipExpiredDate", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "region", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "country", RealmFieldType.STRING, false, false, false);
        // Required columns can never hold null, which is why insert writes these two columns
        // unconditionally.
        builder.addPersistedProperty("", "totalCost", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "vipMember", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "age", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "online", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "nickName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "gender", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "avatar", RealmFieldType.STRING, false, false, false);

        return builder.build();
    }

    /**
     * createColumnInfo(OsSchemaInfo schemaInfo)作用,方法这里用来调用new TabiUserInfoColumnInfo(schemaInfo)返回,以schema为参数
     */
    public static TabiUserInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TabiUserInfoColumnInfo(schemaInfo);
    }

    public static OsObjectSchemaInfo getSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Returns a managed object for the one given. A live proxy owned by a realm on another thread
     * is rejected, and one already in a realm with the same path is returned unchanged. Otherwise
     * an earlier result from the same pass is reused. With update set, the existing row is looked
     * up by uid: a match is overwritten through update, and no match falls through to copy.
     * Example: update is true and no row has uid 42, so the lookup gives NO_MATCH, canUpdate
     * becomes false, and copy inserts a new row.
     */
    public static TabiUserInfo copyOrUpdate(Realm realm, TabiUserInfoColumnInfo columnInfo, TabiUserInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this block, so they are always copied as values, even when they come
        // from the same realm path.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.getProxyState().getRealm() != null) {
                final BaseRealm otherRealm = objectProxy.getProxyState().getRealm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // Fetched before any bind so that this one context object can be bound and cleared around
        // the proxy constructor below.
        final BaseRealm.RealmObjectContext local = BaseRealm.localContext.get();
        // The cache is keyed by the source object, so an object reached twice in one pass maps to
        // a single managed result.
        RealmObjectProxy alreadyCached = cache.get(object);
        if (alreadyCached != null) {
            return (TabiUserInfo) alreadyCached;
        }
        TabiUserInfo realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            //表名
            Table table = realm.getTable(TabiUserInfo.class);
            long pkColumnIndex = columnInfo.uidIndex;
            long rowIndex;
            Number value = object.realmGet$uid();
            // A null uid is a usable key here and matches the row whose uid cell is null.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstLong(pkColumnIndex, value.longValue());
            }
            // No existing row means there is nothing to overwrite, so the call turns into an
            // insert through copy.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                // The finally clears the context even if the constructor throws, so the next proxy
                // built on this thread cannot pick up this row.
                try {
                    local.bind(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new TabiUserInfoRealmProxy();
                    // Cached before update runs, so later lookups of the same source in this pass
                    // get this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    local.clear();
                }
            }
        }
        // update overwrites the matched row in place, and copy creates a new row; copy still
        // receives the caller's original update flag.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row holding all thirteen source values and returns a proxy bound to it. A
     * source already in the cache returns its earlier copy and writes nothing. Each field is read
     * through its getter and added by column key; createNewObject then makes the row, and
     * newProxyInstance wraps it.
     */
    public static TabiUserInfo copy(Realm realm, TabiUserInfoColumnInfo columnInfo, TabiUserInfo newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (TabiUserInfo) cachedRealmObject;
        }
        Table table = realm.getTable(TabiUserInfo.class);
        // The caller's import flags go to the builder along with the table, so they govern how the
        // new row is created.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.uidIndex, newObject.realmGet$uid());
        builder.addInteger(columnInfo.balanceIndex, newObject.realmGet$balance());
        builder.addInteger(columnInfo.roleIndex, newObject.realmGet$role());
        builder.addInteger(columnInfo.vipExpiredDateIndex, newObject.realmGet$vipExpiredDate());
        builder.addString(columnInfo.regionIndex, newObject.realmGet$region());
        builder.addString(columnInfo.countryIndex, newObject.realmGet$country());
        builder.addInteger(columnInfo.totalCostIndex, newObject.realmGet$totalCost());
        builder.addBoolean(columnInfo.vipMemberIndex, newObject.realmGet$vipMember());
        builder.addInteger(columnInfo.ageIndex, newObject.realmGet$age());
        builder.addInteger(columnInfo.onlineIndex, newObject.realmGet$online());
        builder.addString(columnInfo.nickNameIndex, newObject.realmGet$nickName());
        builder.addInteger(columnInfo.genderIndex, newObject.realmGet$gender());
        builder.addString(columnInfo.avatarIndex, newObject.realmGet$avatar());
        // createNewObject returns the row that newProxyInstance binds the new proxy to.
        TabiUserInfoRealmProxy realmObject = newProxyInstance(realm, builder.createNewObject());
        // Cached under the source object, so repeats of the same source in this pass return this
        // proxy.
        cache.put(newObject, realmObject);
        return realmObject;
    }

    /**
     * Writes the object as a new row without building a proxy, and returns the row's object key. A
     * non-frozen proxy already in a realm at the same path just returns its own key. The uid must
     * be unused: a match throws the duplicate-key exception, and a null uid counts as a key that
     * can match a null cell.
     */
    public static long insert(Realm realm, TabiUserInfo object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).getProxyState().getRealm() != null && ((RealmObjectProxy) object).getProxyState().getRealm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).getProxyState().getRow().getObjectKey();
        }
        Table table = realm.getTable(TabiUserInfo.class);
        long tableNativePtr = table.getNativePtr();
        TabiUserInfoColumnInfo columnInfo = (TabiUserInfoColumnInfo) realm.getSchema().getColumnInfo(TabiUserInfo.class);
        long pkColumnIndex = columnInfo.uidIndex;
        long rowIndex;
        // Kept as an Object so the duplicate-key exception can report the value, including null.
        Object primaryKeyValue = object.realmGet$uid();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            // The cast unboxes the Long; this branch runs only when the value is non-null.
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((long) object.realmGet$uid()));
        }
        if (rowIndex == Table.NO_MATCH) {
            // The row is created with its key already set, so the other columns are filled in
            // afterwards by row key.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$uid());
        } else {
            // the primary key is already taken
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            throw null;
        }
        // The new row key is cached under the source object before any other field is written.
        cache.put(object, rowIndex);
        TabiUserInfo objectSource = object;

        // Nullable fields are written only when they are non-null, and a null leaves the new row's
        // cell as it was created. The final false on each call marks the write as a real value,
        // not a default.
        Number realmGetterTemp_long = objectSource.realmGet$balance();
        if (realmGetterTemp_long != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.balanceIndex, rowIndex, realmGetterTemp_long.longValue(), false);
        }
        Number realmGetterTemp_long1 = objectSource.realmGet$role();
        if (realmGetterTemp_long1 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.roleIndex, rowIndex, realmGetterTemp_long1.longValue(), false);
        }
        Number realmGetterTemp_long2 = objectSource.realmGet$vipExpiredDate();
        if (realmGetterTemp_long2 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.vipExpiredDateIndex, rowIndex, realmGetterTemp_long2.longValue(), false);
        }
        String realmGetterTemp_String = objectSource.realmGet$region();
        if (realmGetterTemp_String != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.regionIndex, rowIndex, realmGetterTemp_String, false);
        }
        String realmGetterTemp_String1 = objectSource.realmGet$country();
        if (realmGetterTemp_String1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.countryIndex, rowIndex, realmGetterTemp_String1, false);
        }
        // Both required columns have primitive getters, so these two are written every time.
        Table.nativeSetLong(tableNativePtr, columnInfo.totalCostIndex, rowIndex, objectSource.realmGet$totalCost(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.vipMemberIndex, rowIndex, objectSource.realmGet$vipMember(), false);
        Number realmGetterTemp_int = objectSource.realmGet$age();
        if (realmGetterTemp_int != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.ageIndex, rowIndex, realmGetterTemp_int.longValue(), false);
        }
        Number realmGetterTemp_int2 = objectSource.realmGet$online();
        if (realmGetterTemp_int2 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.onlineIndex, rowIndex, realmGetterTemp_int2.longValue(), false);
        }
        String realmGetterTemp_String2 = objectSource.realmGet$nickName();
        if (realmGetterTemp_String2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nickNameIndex, rowIndex, realmGetterTemp_String2, false);
        }
        Number realmGetterTemp_int3 = objectSource.realmGet$gender();
        if (realmGetterTemp_int3 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.genderIndex, rowIndex, realmGetterTemp_int3.longValue(), false);
        }
        String realmGetterTemp_String3 = objectSource.realmGet$avatar();
        if (realmGetterTemp_String3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.avatarIndex, rowIndex, realmGetterTemp_String3, false);
        }
        // This is the key returned by createRowWithPrimaryKey, the same value that was put in the
        // cache.
        return rowIndex;
    }

    /**
     * Binds the thread-local context to the row, this realm's column keys, a false default-value
     * flag and no excluded fields. It constructs the proxy while the context is bound, then clears
     * the context.
     */
    public static TabiUserInfoRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.localContext.get();
        objectContext.bind(realm, row, realm.getSchema().getColumnInfo(TabiUserInfo.class), false, Collections.<String>emptyList());
        TabiUserInfoRealmProxy proxyObject = new TabiUserInfoRealmProxy();
        // Clearing here stops a later proxy on this thread from reading this row out of the
        // context.
        objectContext.clear();
        return proxyObject;
    }

    /**
     * Builds a plain TabiUserInfo holding the row's values, and returns null past maxDepth or for
     * a null input. The cache records the shallowest depth at which each object was copied. A hit
     * at the same or a greater depth returns the earlier copy; a hit at a smaller depth refills
     * that same copy and lowers minDepth. Example: an object copied at depth 2 and then reached at
     * depth 1 gives 1 < 2, so it is refilled and minDepth becomes 1.
     */
    public static TabiUserInfo createDetachedCopy(TabiUserInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        TabiUserInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new TabiUserInfo();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else if (currentDepth >= cachedObject.minDepth) {
            return (TabiUserInfo) cachedObject.object;
        } else {
            // A shallower visit reuses the same instance, so references already given out stay the
            // same object.
            unmanagedObject = (TabiUserInfo) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).getProxyState().getRealm();
        TabiUserInfo unmanagedCopy = unmanagedObject;
        TabiUserInfo realmSource = realmObject;
        // Every field is copied from the source getter into the plain object's setter, including
        // the primitive totalCost and vipMember. The input must be a proxy because of the cast
        // just above.
        unmanagedCopy.realmSet$uid(realmSource.realmGet$uid());
        unmanagedCopy.realmSet$balance(realmSource.realmGet$balance());
        unmanagedCopy.realmSet$role(realmSource.realmGet$role());
        unmanagedCopy.realmSet$vipExpiredDate(realmSource.realmGet$vipExpiredDate());
        unmanagedCopy.realmSet$region(realmSource.realmGet$region());
        unmanagedCopy.realmSet$country(realmSource.realmGet$country());
        unmanagedCopy.realmSet$totalCost(realmSource.realmGet$totalCost());
        unmanagedCopy.realmSet$vipMember(realmSource.realmGet$vipMember());
        unmanagedCopy.realmSet$age(realmSource.realmGet$age());
        unmanagedCopy.realmSet$online(realmSource.realmGet$online());
        unmanagedCopy.realmSet$nickName(realmSource.realmGet$nickName());
        unmanagedCopy.realmSet$gender(realmSource.realmGet$gender());
        unmanagedCopy.realmSet$avatar(realmSource.realmGet$avatar());
        return unmanagedObject;
    }

    /**
     * Overwrites the existing row with every value from obtainObject, the unmanaged source, and
     * returns object, the proxy that copyOrUpdate bound to that row. The uid is added with the
     * other values, and it is the same uid copyOrUpdate used to find the row.
     */
    public static TabiUserInfo update(Realm realm, TabiUserInfoColumnInfo columnInfo, TabiUserInfo object,
                                     TabiUserInfo obtainObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(TabiUserInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.uidIndex, obtainObject.realmGet$uid());
        builder.addInteger(columnInfo.balanceIndex, obtainObject.realmGet$balance());
        builder.addInteger(columnInfo.roleIndex, obtainObject.realmGet$role());
        builder.addInteger(columnInfo.vipExpiredDateIndex, obtainObject.realmGet$vipExpiredDate());
        builder.addString(columnInfo.regionIndex, obtainObject.realmGet$region());
        builder.addString(columnInfo.countryIndex, obtainObject.realmGet$country());
        builder.addInteger(columnInfo.totalCostIndex, obtainObject.realmGet$totalCost());
        builder.addBoolean(columnInfo.vipMemberIndex, obtainObject.realmGet$vipMember());
        builder.addInteger(columnInfo.ageIndex, obtainObject.realmGet$age());
        builder.addInteger(columnInfo.onlineIndex, obtainObject.realmGet$online());
        builder.addString(columnInfo.nickNameIndex, obtainObject.realmGet$nickName());
        builder.addInteger(columnInfo.genderIndex, obtainObject.realmGet$gender());
        builder.addString(columnInfo.avatarIndex, obtainObject.realmGet$avatar());
        // Writes the collected values into the matching existing row instead of creating a new
        // one.
        builder.updateExistingTopLevelObject();
        return object;
    }

    /**
     * Two proxies are equal only when they point at the same object key in the same table of the
     * same realm file, with the same frozen state and the same version. The exact class test means
     * anything that is not this proxy class is never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || TabiUserInfoRealmProxy.class != o.getClass()) {
            return false;
        }
        TabiUserInfoRealmProxy other = (TabiUserInfoRealmProxy) o;
        BaseRealm realm = proxyState.getRealm();
        BaseRealm otherRealm = other.proxyState.getRealm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // The path comparison treats two null paths as matching and a null path against a non-null
        // one as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) {
            return false;
        }
        if (realm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        // Two frozen snapshots of one row taken at different versions are not equal because of
        // this check.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }
        String tableName = proxyState.getRow().getTable().getName();
        String otherTableName = other.proxyState.getRow().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }
        // The object key is the last test, after the path, frozen state, version and table name
        // have matched.
        return proxyState.getRow().getObjectKey() == other.proxyState.getRow().getObjectKey();
    }

    /**
     * Combines the path, table name and object key with the usual 17 and 31 scheme. equals checks
     * all three and more, so equal proxies always get the same hash.
     */
    @Override
    public int hashCode() {
        String path = proxyState.getRealm().getPath();
        String tableName = proxyState.getRow().getTable().getName();
        long objectKey = proxyState.getRow().getObjectKey();
        int result = 17;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        // Folds the key's high and low 32 bits together with XOR; for example, key 5 gives (5 >>>
        // 32) ^ 5 = 5.
        result = 31 * result + (int) (objectKey >>> 32 ^ objectKey);
        return result;
    }

    /**
     * An invalid object prints fixed text without touching the row. Otherwise each field is
     * appended as {name:value}, with commas between them, inside proxy[...], for example
     * TabiUserInfo = proxy[{uid:7},{balance:null},...]. Each nullable getter is called twice, once
     * for the test and once for the value.
     */
    @Override
    public String toString() {
        // This comes first because every getter below calls checkIfValid and would throw on an
        // invalid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("TabiUserInfo = proxy[");
        stringBuilder.append("{uid:");
        stringBuilder.append(realmGet$uid() != null ? realmGet$uid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{balance:");
        stringBuilder.append(realmGet$balance() != null ? realmGet$balance() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{role:");
        stringBuilder.append(realmGet$role() != null ? realmGet$role() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{vipExpiredDate:");
        stringBuilder.append(realmGet$vipExpiredDate() != null ? realmGet$vipExpiredDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{region:");
        stringBuilder.append(realmGet$region() != null ? realmGet$region() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{country:");
        stringBuilder.append(realmGet$country() != null ? realmGet$country() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{totalCost:");
        // Primitive fields cannot be null, so they are appended directly without a test.
        stringBuilder.append(realmGet$totalCost());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{vipMember:");
        stringBuilder.append(realmGet$vipMember());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{age:");
        stringBuilder.append(realmGet$age() != null ? realmGet$age() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{online:");
        stringBuilder.append(realmGet$online() != null ? realmGet$online() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nickName:");
        stringBuilder.append(realmGet$nickName() != null ? realmGet$nickName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{gender:");
        stringBuilder.append(realmGet$gender() != null ? realmGet$gender() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{avatar:");
        stringBuilder.append(realmGet$avatar() != null ? realmGet$avatar() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
