/*
 * Checks that the DAOs and query builders reached through DatabaseCenter store rows and filter
 * them by user, time, upload flag, MAC or UUID. Each test inserts its rows, calls detachAll so the
 * queries that follow build fresh objects from the table instead of handing back cached ones, and
 * then compares results by value, order or set. Where a whole row matters, the expected object is
 * rebuilt with the same helper, given the stored id, and compared through toString.
 */
package com.dallanex.cxxfit.base.db

import com.dallanex.cxxfit.base.db.exercise.ExerciseCacheRecord
import com.dallanex.cxxfit.base.db.exercise.ExerciseDataRecord
import com.dallanex.cxxfit.base.db.exercise.ExerciseRRICacheRecord
import com.dallanex.cxxfit.base.db.record.DeviceRecordHrvRecord
import com.dallanex.cxxfit.base.db.record.WatchBloodOxygenRecord
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The queries the services run, through DatabaseCenter opened as the app opens it. */
@RunWith(RobolectricTestRunner::class)
class DatabaseCenterTest {
    /**
     * Built anew in open before each test, and only read after that.
     */
    private lateinit var db: DatabaseCenter

    @Before
    fun open() {
        db = DatabaseCenter(RuntimeEnvironment.getApplication())
    }

    /**
     * The id is null so that insert assigns one. Only user id, MAC and rem vary, and rem lands in
     * the IsNeedRem column: the IsNeedRem query below finds exactly the rows built with rem 1.
     */
    private fun device(userId: String, mac: String, rem: Int) = BleDevice(
        null, userId, mac, "HR Belt", 1, "0001", "1.0.1", "CB", "SN1", rem, 1
    )

    @Test
    fun bleDevicesByUserAndRemovedRowsByMac() {
        val dao = db.bleDeviceDao
        // User 1 has AA:01 kept and AA:02 flagged. User 2 has AA:02 flagged too, so the same MAC
        // appears under two users.
        dao.insertInTx(listOf(device("1", "AA:01", 0), device("1", "AA:02", 1), device("2", "AA:02", 1)))
        dao.detachAll()

        val mine = db.provideBleDeviceBuilder().where(BleDeviceDao.Properties.UserId.eq("1")).list()
        // No order is asked for, so the expected list is the insert order the rows come back in.
        assertEquals(listOf("AA:01", "AA:02"), mine.map { it.mac })
        // The insert gave the row its id, so the expected device copies that id before the two
        // toString texts are compared.
        assertEquals(device("1", "AA:01", 0).also { it.id = mine[0].id }.toString(), mine[0].toString())

        val removed = db.provideBleDeviceBuilder()
            .where(BleDeviceDao.Properties.IsNeedRem.eq(1), BleDeviceDao.Properties.Mac.eq("AA:02")).list()
        // The MAC query ignores the user, so both flagged AA:02 rows match, one per user.
        assertEquals(2, removed.size)
        dao.deleteInTx(removed)
        val id = dao.insert(device("1", "AA:02", 0))
        // Deleting both flagged rows and inserting AA:02 again leaves AA:01 plus the new row. That
        // row comes last and carries the id that insert returned.
        assertEquals(listOf("AA:01", "AA:02"), dao.loadAll().map { it.mac })
        assertEquals(id, dao.loadAll().last().id)
    }

    /**
     * Only user id, time stamp, UUID and the upload flag vary. The flag is the second argument and
     * lands in the IsUpload column.
     */
    private fun hrv(userId: String, time: Long, uuid: String, upload: Int) = DeviceRecordHrvRecord(
        null, upload, userId, "2025-01-01", "2025-01", time, 42.5, 55.25, 12, 810.0,
        "HR Belt", "AA:01", 70, 90, 55, 1, uuid
    )

    @Test
    fun hrvRecordsByUserTimeAndUploadFlagAndDeleteByUuid() {
        val dao = db.deviceRecordHrvRecordDao
        // User 1 has a at 1000 (already uploaded), b at 3000 and c at 2000. User 2 has d at 4000.
        dao.insertInTx(listOf(hrv("1", 1000L, "a", 1), hrv("1", 3000L, "b", 0), hrv("1", 2000L, "c", 0), hrv("2", 4000L, "d", 0)))
        dao.detachAll()

        // ge is inclusive, so 3000 and 2000 pass and 1000 does not. The descending order then puts
        // b before c.
        val recent = db.getDeviceRecordHrvRecordBuilder()
            .where(DeviceRecordHrvRecordDao.Properties.UserId.eq("1"), DeviceRecordHrvRecordDao.Properties.TimeStamp.ge(2000L))
            .orderDesc(DeviceRecordHrvRecordDao.Properties.TimeStamp).list()
        assertEquals(listOf("b", "c"), recent.map { it.uuid })
        assertEquals(hrv("1", 3000L, "b", 0).also { it.id = recent[0].id }.toString(), recent[0].toString())
        // gt and lt exclude both ends, so of 1000, 2000 and 3000 only c at 2000 remains.
        assertEquals(listOf("c"), db.getDeviceRecordHrvRecordBuilder()
            .where(DeviceRecordHrvRecordDao.Properties.UserId.eq("1"), DeviceRecordHrvRecordDao.Properties.TimeStamp.gt(1000L),
                DeviceRecordHrvRecordDao.Properties.TimeStamp.lt(3000L)).list().map { it.uuid })

        val pending = dao.queryBuilder()
            .where(DeviceRecordHrvRecordDao.Properties.UserId.eq("1"), DeviceRecordHrvRecordDao.Properties.IsUpload.eq(0)).list()
        // No order is set, so the check compares sets.
        assertEquals(setOf("b", "c"), pending.map { it.uuid }.toSet())
        pending.forEach { it.isUpload = 1 }
        // updateInTx writes the flag back to the table, and afterwards only d, of user 2, still
        // has IsUpload 0.
        dao.updateInTx(pending)
        assertTrue(dao.queryBuilder().where(DeviceRecordHrvRecordDao.Properties.IsUpload.eq(0)).list().all { it.userId == "2" })

        // The built delete query removes a and d. The "--" entry matches no row and changes
        // nothing.
        dao.queryBuilder().where(DeviceRecordHrvRecordDao.Properties.Uuid.`in`(listOf("a", "d", "--")))
            .buildDelete().executeDeleteWithoutDetachingEntities()
        assertEquals(setOf("b", "c"), dao.loadAll().map { it.uuid }.toSet())
    }

    @Test
    fun bloodOxygenAndExerciseRecordsByUserAndUploadFlag() {
        // Time stamps are doubles in seconds with a fractional part, and the two rows belong to
        // users 1 and 2.
        db.watchBloodOxygenRecordDao.insertInTx(listOf(
            WatchBloodOxygenRecord(null, 1700000000.5, 98.0, 1.2, "1", "2023-11-14", "2023-11", "HR Belt", "AA:01"),
            WatchBloodOxygenRecord(null, 1700000100.0, 97.0, 1.1, "2", "2023-11-14", "2023-11", "HR Belt", "AA:02"),
        ))
        db.watchBloodOxygenRecordDao.detachAll()
        val oxygen = db.getWatchBloodOxygenRecordBuilder().where(WatchBloodOxygenRecordDao.Properties.UserId.eq("1")).list()
        // The .5 must survive storage.
        assertEquals(listOf(1700000000.5), oxygen.map { it.timeStamp })
        // A delta of 0.0 demands the exact value back.
        assertEquals(98.0, oxygen[0].bloodOxygen, 0.0)

        // Only UUID, user id and the upload flag vary between calls.
        fun exercise(uuid: String, userId: String, upload: Int) =
            ExerciseDataRecord(null, uuid, 1, 1700000000L, 0, 120, 131.5, 1800L, userId, 5.25, "City", upload)
        db.exerciseDataRecordDao.insertInTx(listOf(exercise("x", "1", 0), exercise("y", "1", 1), exercise("z", "2", 0)))
        db.exerciseDataRecordDao.detachAll()
        val mine = db.getExerciseDataRecordBuilder().where(ExerciseDataRecordDao.Properties.UserId.eq("1")).list()
        assertEquals(listOf("x", "y"), mine.map { it.uuid })
        assertEquals(exercise("x", "1", 0).also { it.id = mine[0].id }.toString(), mine[0].toString())
        // y is already uploaded, so x is the only pending record of user 1.
        assertEquals(listOf("x"), db.getExerciseDataRecordBuilder()
            .where(ExerciseDataRecordDao.Properties.UserId.eq("1"), ExerciseDataRecordDao.Properties.IsUpload.eq(0)).list().map { it.uuid })
    }

    @Test
    fun exerciseCachesListInInsertOrderAndClear() {
        // Every field is set, so the toString check below covers each column.
        val sample = ExerciseCacheRecord(null, 1.0, 120.0, 10, 80, 3, 16.5, 0.5, 2.5, 12.0, 22.5, 113.9, 40.0, 0.75, 0.2, 95)
        db.exerciseCacheRecordDao.insert(sample)
        // Built with the empty constructor and only a time stamp, so a mostly unset row must also
        // store and load.
        db.exerciseCacheRecordDao.insert(ExerciseCacheRecord().also { it.timeStamp = 2.0 })
        db.exerciseCacheRecordDao.detachAll()
        val cached = db.getExerciseCacheRecordBuilder().list()
        // With no filter and no order, both rows come back in insert order.
        assertEquals(listOf(1.0, 2.0), cached.map { it.timeStamp })
        assertEquals(sample.toString(), cached[0].toString())

        // The 123 ms part checks that the date is kept to the millisecond.
        val at = Date(1700000000123L)
        db.exerciseRRICacheRecordDao.insert(ExerciseRRICacheRecord(null, "800,820", at))
        db.exerciseRRICacheRecordDao.detachAll()
        val rri = db.provideExerciseRRICacheRecordBuilder().list()
        assertEquals(listOf("800,820"), rri.map { it.rri })
        assertEquals(at, rri[0].createDate)

        db.exerciseCacheRecordDao.deleteAll()
        db.exerciseRRICacheRecordDao.deleteAll()
        // Counts are never negative, so a zero sum means both tables are empty.
        assertEquals(0L, db.exerciseCacheRecordDao.count() + db.exerciseRRICacheRecordDao.count())
    }
}
