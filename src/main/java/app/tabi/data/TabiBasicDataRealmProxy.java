/*
 * Maps TabiBasicData onto a Realm table of thirteen columns (eleven strings, one boolean, one
 * long) and moves objects between unmanaged and managed form. Writes enter through copyOrUpdate,
 * which hands off to insert and its OsObjectBuilder, or through insertRow, which sets each column
 * by native calls and returns only a row key. Reads and writes on a managed instance go through
 * the realmGet$ and realmSet$ methods, which take column keys from TabiBasicDataColumnInfo and
 * values from the row held in proxyState. newProxyInstance publishes the realm, row and column
 * info on the thread-local BaseRealm.objectContext around the construction of a proxy, and
 * realm$injectObjectContext copies them into the instance. createDetachedCopy goes the other way
 * and copies every column into a plain TabiBasicData.
 */
package app.tabi.data;

import com.chat.base.tabi.tbean.base.TabiBasicData;

import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.com_chat_base_tabi_tbean_base_TabiBasicDataRealmProxyInterface;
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

/**
 * Each instance stands for one row; columnInfo and proxyState are its only state, and every
 * accessor below dereferences both, so neither may be null once the proxy is in use.
 */
public class TabiBasicDataRealmProxy extends TabiBasicData implements RealmObjectProxy, com_chat_base_tabi_tbean_base_TabiBasicDataRealmProxyInterface {

    /**
     * Built once when the class initializes, so getExpectedObjectSchemaInfo hands out the same
     * object on every call instead of rebuilding the schema.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    public TabiBasicDataRealmProxy() {
        // Ends the construction phase; until this runs, proxyState reports the proxy as under
        // construction and the setters either write table defaults or drop the value instead of
        // taking the normal row path.
        proxyState.setConstructionFinished();
    }

    /**
     * 将对象复制到 Realm 中，并返回新建的 Realm 对象的完全托管实例；
     * 已属于同一 Realm 的托管对象直接返回。
     *
     * @param realm
     *         要复制到指定的 Realm 实例
     * @param columnInfo Realm 架构中的模型对应的类信息对象
     * @param object
     *         要复制的类对象 (不能为空)
     * @param update 未使用 (该模型没有主键)
     * @param cache 已复制对象的缓存
     * @param flags 导入标志
     * @return Realm 对象的完全托管实例
     */
    public static TabiBasicData copyOrUpdate(Realm realm, TabiBasicDataColumnInfo columnInfo, TabiBasicData object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this block, so they are never returned as they are and always go on
        // to the cache lookup or a new row, even when they come from this same realm.
        if (object instanceof RealmObjectProxy &&
                !RealmObject.isFrozen(object)) {
            BaseRealm unmanagedRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (unmanagedRealm != null) {
                // The thread check comes before the path check, so an object managed on another
                // thread throws even when it belongs to the same file.
                if (unmanagedRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // 如果已经属于同一个 Realm，则直接返回
                if (unmanagedRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to proxies already made in the current operation, so
        // passing the same object twice yields one row, not two.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (TabiBasicData) cachedRealmObject;
        } else {
            return insert(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Returns an unmanaged copy of a managed object, or null when realmObject is null or
     * currentDepth exceeds maxDepth. With maxDepth 0, a call at depth 0 copies all thirteen fields
     * and a call at depth 1 returns null. The cache is keyed by the managed object and records the
     * shallowest depth at which its copy was filled, so one source object gives a single unmanaged
     * object across one copy operation.
     */
    public static TabiBasicData createDetachedCopy(TabiBasicData realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        TabiBasicData unmanagedObject;
        if (cachedObject == null) {
            // 如果缓存中不包含数据，则创建一个新的对象
            unmanagedObject = new TabiBasicData();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // 如果当前深度不小于缓存的最小深度，则返回缓存数据，否则更新该缓存
            if (currentDepth >= cachedObject.minDepth) {
                return (TabiBasicData) cachedObject.object;
            }
            // A shallower visit reuses the earlier copy, lowers minDepth and falls through to
            // refill the fields; a copy first reached at depth 3 and then at depth 1 ends with
            // minDepth 1.
            unmanagedObject = (TabiBasicData) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }

        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Every value is read through the managed getters, each of which runs checkIfValid on the
        // source realm first, so the source must still be usable for the whole copy.
        unmanagedObject.realmSet$agoraRtmToken(realmObject.realmGet$agoraRtmToken());
        unmanagedObject.realmSet$dontDisturbMode(realmObject.realmGet$dontDisturbMode());
        unmanagedObject.realmSet$ossBucketName(realmObject.realmGet$ossBucketName());
        unmanagedObject.realmSet$agoraAppId(realmObject.realmGet$agoraAppId());
        unmanagedObject.realmSet$appReviewMode(realmObject.realmGet$appReviewMode());
        unmanagedObject.realmSet$serverTime(realmObject.realmGet$serverTime());
        unmanagedObject.realmSet$rongAppKey(realmObject.realmGet$rongAppKey());
        unmanagedObject.realmSet$rongCloudToken(realmObject.realmGet$rongCloudToken());
        unmanagedObject.realmSet$ossEndpoint(realmObject.realmGet$ossEndpoint());
        unmanagedObject.realmSet$imageDomain(realmObject.realmGet$imageDomain());
        unmanagedObject.realmSet$versionName(realmObject.realmGet$versionName());
        unmanagedObject.realmSet$aiHelpInfo(realmObject.realmGet$aiHelpInfo());
        unmanagedObject.realmSet$adAppKey(realmObject.realmGet$adAppKey());
        return unmanagedObject;
    }

    /**
     * Writes all thirteen fields into one OsObjectBuilder and turns the result into a managed
     * proxy. A cache hit returns the proxy already made for this object and writes nothing. Unlike
     * insertRow, null values are handed to the builder as they are instead of being skipped.
     */
    public static TabiBasicData insert(Realm realm, TabiBasicDataColumnInfo columnInfo, TabiBasicData object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (TabiBasicData) cachedRealmObject;
        }

        // columnInfo must describe this realm's TabiBasicData table, because its keys are used
        // below to address columns of the table fetched here.
        Table table = realm.getTable(TabiBasicData.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.addString(columnInfo.agoraRtmTokenIndex, object.realmGet$agoraRtmToken());
        builder.addString(columnInfo.dontDisturbModeIndex, object.realmGet$dontDisturbMode());
        builder.addString(columnInfo.ossBucketNameIndex, object.realmGet$ossBucketName());
        builder.addString(columnInfo.agoraAppIdIndex, object.realmGet$agoraAppId());
        // appReviewMode is a primitive boolean and always has a value, while the other getters
        // here can return null.
        builder.addBoolean(columnInfo.appReviewModeIndex, object.realmGet$appReviewMode());
        // serverTime is a boxed Long and may be null, unlike the boolean above.
        builder.addInteger(columnInfo.serverTimeIndex, object.realmGet$serverTime());
        builder.addString(columnInfo.rongAppKeyIndex, object.realmGet$rongAppKey());
        builder.addString(columnInfo.rongCloudTokenIndex, object.realmGet$rongCloudToken());
        builder.addString(columnInfo.ossEndpointIndex, object.realmGet$ossEndpoint());
        builder.addString(columnInfo.imageDomainIndex, object.realmGet$imageDomain());
        builder.addString(columnInfo.versionNameIndex, object.realmGet$versionName());
        builder.addString(columnInfo.aiHelpInfoIndex, object.realmGet$aiHelpInfo());
        builder.addString(columnInfo.adAppKeyIndex, object.realmGet$adAppKey());

        // createNewObject adds the row; newProxyInstance then attaches a proxy to it through the
        // thread-local object context.
        TabiBasicDataRealmProxy proxy = newProxyInstance(realm, builder.createNewObject());
        // Caching the proxy lets a later copyOrUpdate or insert of the same object in this
        // operation return it instead of adding a second row.
        cache.put(object, proxy);
        return proxy;
    }

    /*
     * 将对象写入表中的新行并返回其行键；
     * 已属于同一个 Realm 的托管对象直接返回其行键
     */
    public static long insertRow(Realm realm, TabiBasicData object, Map<RealmModel, Long> cache) {
        // Frozen objects fall through this check and are written as a new row even if they come
        // from this realm.
        if (object instanceof RealmObjectProxy &&
                !RealmObject.isFrozen(object)) {
            BaseRealm unmanagedRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (unmanagedRealm != null && unmanagedRealm.getPath().equals(realm.getPath())) {
                return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(TabiBasicData.class);
        long tableNativePtr = table.getNativePtr();
        // Column keys come from the realm's own schema here rather than from a caller, so this
        // method needs only the realm, the object and the cache.
        TabiBasicDataColumnInfo columnInfo = (TabiBasicDataColumnInfo) realm.getSchema().getColumnInfo(TabiBasicData.class);
        // The key is cached before any column is written, so later lookups of the same object in
        // this batch get this row's key.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);

        String agoraRtmTokenValue = object.realmGet$agoraRtmToken();
        // A null value is skipped, leaving the new row's default for that column; the final false
        // marks each write as a normal value, whereas the construction-time setters pass true to
        // mark defaults.
        if (agoraRtmTokenValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.agoraRtmTokenIndex, rowIndex, agoraRtmTokenValue, false);
        }

        String dontDisturbModeValue = object.realmGet$dontDisturbMode();
        if (dontDisturbModeValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dontDisturbModeIndex, rowIndex, dontDisturbModeValue, false);
        }

        String ossBucketNameValue = object.realmGet$ossBucketName();
        if (ossBucketNameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ossBucketNameIndex, rowIndex, ossBucketNameValue, false);
        }

        String agoraAppIdValue = object.realmGet$agoraAppId();
        if (agoraAppIdValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.agoraAppIdIndex, rowIndex, agoraAppIdValue, false);
        }

        // The boolean has no null case, so it is written unconditionally.
        boolean appReviewMode = object.realmGet$appReviewMode();
        Table.nativeSetBoolean(tableNativePtr, columnInfo.appReviewModeIndex, rowIndex, appReviewMode, false);

        // A null Long is skipped like the strings; a present value is unboxed for nativeSetLong.
        Long serverTimeValue = object.realmGet$serverTime();
        if (serverTimeValue != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.serverTimeIndex, rowIndex, serverTimeValue, false);
        }

        String rongAppKeyValue = object.realmGet$rongAppKey();
        if (rongAppKeyValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.rongAppKeyIndex, rowIndex, rongAppKeyValue, false);
        }

        String rongCloudTokenValue = object.realmGet$rongCloudToken();
        if (rongCloudTokenValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.rongCloudTokenIndex, rowIndex, rongCloudTokenValue, false);
        }

        String ossEndpointValue = object.realmGet$ossEndpoint();
        if (ossEndpointValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ossEndpointIndex, rowIndex, ossEndpointValue, false);
        }

        String imageDomainValue = object.realmGet$imageDomain();
        if (imageDomainValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageDomainIndex, rowIndex, imageDomainValue, false);
        }

        String versionNameValue = object.realmGet$versionName();
        if (versionNameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.versionNameIndex, rowIndex, versionNameValue, false);
        }

        String aiHelpInfoValue = object.realmGet$aiHelpInfo();
        if (aiHelpInfoValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.aiHelpInfoIndex, rowIndex, aiHelpInfoValue, false);
        }

        String adAppKeyValue = object.realmGet$adAppKey();
        if (adAppKeyValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.adAppKeyIndex, rowIndex, adAppKeyValue, false);
        }
        // The same kind of object key the early return reads from an already managed row.
        return rowIndex;
    }

    /**
     * Wraps an existing row in a proxy. The realm, row and column info sit on the thread-local
     * BaseRealm.objectContext only while the proxy is built, where realm$injectObjectContext reads
     * them; clearing afterwards keeps them from carrying over to the next proxy built on this
     * thread. The false argument turns off acceptDefaultValue, so setters called during
     * construction return without writing.
     */
    public static TabiBasicDataRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(TabiBasicData.class), false, Collections.<String>emptyList());

        TabiBasicDataRealmProxy obj = new TabiBasicDataRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a new column-key table for the given schema; nothing is cached here, so each call
     * looks up all thirteen keys again.
     */
    public static TabiBasicDataColumnInfo createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new TabiBasicDataColumnInfo(osSchemaInfo);
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Lists the properties in the same order as the column info and insert. The 13 in the header
     * matches the thirteen addPersistedProperty calls. appReviewMode is the only property whose
     * last flag is true, marking it required, which matches its primitive getter and its setter's
     * lack of a null branch; all others accept null.
     */
    public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "TabiBasicData", false, 13, 0);
        builder.addPersistedProperty("", "agoraRtmToken", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "dontDisturbMode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "ossBucketName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "agoraAppId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "appReviewMode", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "serverTime", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "rongAppKey", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "rongCloudToken", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "ossEndpoint", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "imageDomain", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "versionName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "aiHelpInfo", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "adAppKey", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public void realm$injectObjectContext() {
        // A proxy that already has its state keeps it; a second call leaves the first realm and
        // row in place.
        if (proxyState != null) {
            return;
        }
        // Must run while newProxyInstance's context is set, because every field assigned below is
        // copied from it.
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        columnInfo = (TabiBasicDataColumnInfo) objectContext.getColumnInfo();
        proxyState = new ProxyState<TabiBasicData>(this);
        proxyState.setRealm$realm(objectContext.getRealm());
        proxyState.setRow$realm(objectContext.getRow());
        proxyState.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(objectContext.getExcludeFields());
    }

    /**
     * Column keys for this proxy's realm, read on every getter and setter call.
     */
    public TabiBasicDataColumnInfo columnInfo;
    /**
     * Holds the realm, the row and the construction flags; null until realm$injectObjectContext
     * fills it.
     */
    public ProxyState<TabiBasicData> proxyState;

    @Override
    @SuppressWarnings("cast")
    public String realmGet$agoraRtmToken() {
        // checkIfValid runs before each read, so a proxy whose realm is no longer usable fails
        // here instead of reading its row.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.agoraRtmTokenIndex);
    }

    @Override
    public void realmSet$agoraRtmToken(String value) {
        // While the proxy is still under construction, writes go straight to the table with the
        // final true marking them as defaults; with acceptDefaultValue off, as newProxyInstance
        // sets it, the value is dropped and the row keeps what was stored.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.agoraRtmTokenIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.agoraRtmTokenIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // After construction every write checks the realm first and then goes through the row, so
        // a null becomes setNull on this nullable column.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.agoraRtmTokenIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.agoraRtmTokenIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$dontDisturbMode() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.dontDisturbModeIndex);
    }

    @Override
    public void realmSet$dontDisturbMode(String value) {
        // Same two-phase rule as realmSet$agoraRtmToken: construction-time values are table
        // defaults or ignored, later ones go to the row after the validity check.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dontDisturbModeIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.dontDisturbModeIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dontDisturbModeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.dontDisturbModeIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$ossBucketName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ossBucketNameIndex);
    }

    @Override
    public void realmSet$ossBucketName(String value) {
        // During construction, a value reaches the row only when acceptDefaultValue is on;
        // otherwise this setter does nothing.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ossBucketNameIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.ossBucketNameIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ossBucketNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ossBucketNameIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$agoraAppId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.agoraAppIdIndex);
    }

    @Override
    public void realmSet$agoraAppId(String value) {
        // Null and non-null values take separate table calls, both flagged as defaults with true
        // in this branch.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.agoraAppIdIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.agoraAppIdIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.agoraAppIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.agoraAppIdIndex, value);
        }
    }

    @Override
    public boolean realmGet$appReviewMode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.appReviewModeIndex);
    }

    @Override
    public void realmSet$appReviewMode(boolean value) {
        // The only setter without a null branch, since the parameter is primitive and the column
        // is required.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.appReviewModeIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.appReviewModeIndex, value);
    }

    @Override
    public Long realmGet$serverTime() {
        proxyState.getRealm$realm().checkIfValid();
        // The null test comes first because getLong returns a primitive long and cannot express an
        // absent value.
        if (proxyState.getRow$realm().isNull(columnInfo.serverTimeIndex)) {
            return null;
        }
        return proxyState.getRow$realm().getLong(columnInfo.serverTimeIndex);
    }

    @Override
    public void realmSet$serverTime(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Unboxing for setLong happens only on the non-null branch, so a null Long never
            // reaches it in this setter.
            if (value == null) {
                row.getTable().setNull(columnInfo.serverTimeIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.serverTimeIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Outside construction the same null split applies, going through the row instead of the
        // table.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.serverTimeIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.serverTimeIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$rongAppKey() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.rongAppKeyIndex);
    }

    @Override
    public void realmSet$rongAppKey(String value) {
        // Dropped silently during construction when acceptDefaultValue is off, like every other
        // setter here.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.rongAppKeyIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.rongAppKeyIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.rongAppKeyIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.rongAppKeyIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$rongCloudToken() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.rongCloudTokenIndex);
    }

    @Override
    public void realmSet$rongCloudToken(String value) {
        // Writes during construction address the row by its object key through its table, not
        // through the row itself.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.rongCloudTokenIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.rongCloudTokenIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.rongCloudTokenIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.rongCloudTokenIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$ossEndpoint() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ossEndpointIndex);
    }

    @Override
    public void realmSet$ossEndpoint(String value) {
        // The validity check below runs only on the normal path, not during construction.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ossEndpointIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.ossEndpointIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ossEndpointIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ossEndpointIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$imageDomain() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.imageDomainIndex);
    }

    @Override
    public void realmSet$imageDomain(String value) {
        // Follows the same two-phase rule as the other string setters.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.imageDomainIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.imageDomainIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.imageDomainIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.imageDomainIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$versionName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.versionNameIndex);
    }

    @Override
    public void realmSet$versionName(String value) {
        // A null value clears the column rather than being ignored, in both phases.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.versionNameIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.versionNameIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.versionNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.versionNameIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$aiHelpInfo() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.aiHelpInfoIndex);
    }

    @Override
    public void realmSet$aiHelpInfo(String value) {
        // Construction-time writes are flagged as defaults; later ones are plain row writes.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.aiHelpInfoIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.aiHelpInfoIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.aiHelpInfoIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.aiHelpInfoIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$adAppKey() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.adAppKeyIndex);
    }

    @Override
    public void realmSet$adAppKey(String value) {
        // Last of the string setters; the same two-phase rule applies.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.adAppKeyIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.adAppKeyIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.adAppKeyIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.adAppKeyIndex, value);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (TabiBasicDataRealmProxy.class != obj.getClass()) {
            return false;
        }
        TabiBasicDataRealmProxy otherObj = (TabiBasicDataRealmProxy) obj;
        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = otherObj.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Paths are compared null-safely: two null paths count as a match.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Both the version number and the versionID must match before the row is compared.
        if (realm.getVersion() != otherRealm.getVersion()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }
        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = otherObj.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        // Object keys are compared last, once both rows are known to be in tables of the same
        // name.
        if (proxyState.getRow$realm().getObjectKey() != otherObj.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }


    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        // Starts at 17 and multiplies by 31 per step: with both names null and key 0 the result is
        // 17*31*31*31 = 506447.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits: key 5 adds 5, while key 2^32 + 3 gives (2^32 + 3) ^ 1
        // = 2^32 + 2, which the int cast truncates to 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // An invalid proxy prints a fixed string instead of reading columns, since every getter
        // below checks validity first.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Output looks like TabiBasicData = proxy[{agoraRtmToken:x},{dontDisturbMode:null},...],
        // in schema order, with null printed as the text null.
        StringBuilder stringBuilder = new StringBuilder("TabiBasicData = proxy[");
        stringBuilder.append("{agoraRtmToken:");
        // Each getter runs twice, once for the null test and once for the value, and each run
        // checks validity.
        stringBuilder.append(realmGet$agoraRtmToken() != null ? realmGet$agoraRtmToken() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dontDisturbMode:");
        stringBuilder.append(realmGet$dontDisturbMode() != null ? realmGet$dontDisturbMode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ossBucketName:");
        stringBuilder.append(realmGet$ossBucketName() != null ? realmGet$ossBucketName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{agoraAppId:");
        stringBuilder.append(realmGet$agoraAppId() != null ? realmGet$agoraAppId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appReviewMode:");
        // The boolean is appended directly because it cannot be null.
        stringBuilder.append(realmGet$appReviewMode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serverTime:");
        // The cast to Object gives the Long and the String a common branch type, so append uses
        // its Object overload.
        stringBuilder.append(realmGet$serverTime() != null ? (Object) realmGet$serverTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rongAppKey:");
        stringBuilder.append(realmGet$rongAppKey() != null ? realmGet$rongAppKey() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rongCloudToken:");
        stringBuilder.append(realmGet$rongCloudToken() != null ? realmGet$rongCloudToken() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ossEndpoint:");
        stringBuilder.append(realmGet$ossEndpoint() != null ? realmGet$ossEndpoint() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageDomain:");
        stringBuilder.append(realmGet$imageDomain() != null ? realmGet$imageDomain() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{versionName:");
        stringBuilder.append(realmGet$versionName() != null ? realmGet$versionName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{aiHelpInfo:");
        stringBuilder.append(realmGet$aiHelpInfo() != null ? realmGet$aiHelpInfo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adAppKey:");
        stringBuilder.append(realmGet$adAppKey() != null ? realmGet$adAppKey() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Holds one column key per field, looked up by name in the schema; the accessors, insert and
     * insertRow reach columns only through these keys.
     */
    public static final class TabiBasicDataColumnInfo extends ColumnInfo {
        public long agoraRtmTokenIndex;
        public long dontDisturbModeIndex;
        public long ossBucketNameIndex;
        public long agoraAppIdIndex;
        public long appReviewModeIndex;
        public long serverTimeIndex;
        public long rongAppKeyIndex;
        public long rongCloudTokenIndex;
        public long ossEndpointIndex;
        public long imageDomainIndex;
        public long versionNameIndex;
        public long aiHelpInfoIndex;
        public long adAppKeyIndex;

        public TabiBasicDataColumnInfo(OsSchemaInfo schemaInfo) {
            // 13 matches the number of addColumnDetails calls below.
            super(13);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("TabiBasicData");
            // Every column here uses the same name for both arguments, and each returned key is
            // stored for later row access.
            this.agoraRtmTokenIndex = addColumnDetails("agoraRtmToken", "agoraRtmToken", objectSchemaInfo);
            this.dontDisturbModeIndex = addColumnDetails("dontDisturbMode", "dontDisturbMode", objectSchemaInfo);
            this.ossBucketNameIndex = addColumnDetails("ossBucketName", "ossBucketName", objectSchemaInfo);
            this.agoraAppIdIndex = addColumnDetails("agoraAppId", "agoraAppId", objectSchemaInfo);
            this.appReviewModeIndex = addColumnDetails("appReviewMode", "appReviewMode", objectSchemaInfo);
            this.serverTimeIndex = addColumnDetails("serverTime", "serverTime", objectSchemaInfo);
            this.rongAppKeyIndex = addColumnDetails("rongAppKey", "rongAppKey", objectSchemaInfo);
            this.rongCloudTokenIndex = addColumnDetails("rongCloudToken", "rongCloudToken", objectSchemaInfo);
            this.ossEndpointIndex = addColumnDetails("ossEndpoint", "ossEndpoint", objectSchemaInfo);
            this.imageDomainIndex = addColumnDetails("imageDomain", "imageDomain", objectSchemaInfo);
            this.versionNameIndex = addColumnDetails("versionName", "versionName", objectSchemaInfo);
            this.aiHelpInfoIndex = addColumnDetails("aiHelpInfo", "aiHelpInfo", objectSchemaInfo);
            this.adAppKeyIndex = addColumnDetails("adAppKey", "adAppKey", objectSchemaInfo);
        }

        @Override
        public final void copy(ColumnInfo src, ColumnInfo dst) {
            final TabiBasicDataColumnInfo srcInfo = (TabiBasicDataColumnInfo) src;
            final TabiBasicDataColumnInfo dstInfo = (TabiBasicDataColumnInfo) dst;
            dstInfo.agoraRtmTokenIndex = srcInfo.agoraRtmTokenIndex;
            dstInfo.dontDisturbModeIndex = srcInfo.dontDisturbModeIndex;
            dstInfo.ossBucketNameIndex = srcInfo.ossBucketNameIndex;
            dstInfo.agoraAppIdIndex = srcInfo.agoraAppIdIndex;
            dstInfo.appReviewModeIndex = srcInfo.appReviewModeIndex;
            dstInfo.serverTimeIndex = srcInfo.serverTimeIndex;
            dstInfo.rongAppKeyIndex = srcInfo.rongAppKeyIndex;
            dstInfo.rongCloudTokenIndex = srcInfo.rongCloudTokenIndex;
            dstInfo.ossEndpointIndex = srcInfo.ossEndpointIndex;
            dstInfo.imageDomainIndex = srcInfo.imageDomainIndex;
            dstInfo.versionNameIndex = srcInfo.versionNameIndex;
            dstInfo.aiHelpInfoIndex = srcInfo.aiHelpInfoIndex;
            dstInfo.adAppKeyIndex = srcInfo.adAppKeyIndex;
        }
    }
}
