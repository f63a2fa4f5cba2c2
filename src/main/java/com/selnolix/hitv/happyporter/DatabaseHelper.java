/*
 * Opens the app's SQLite database file and, when the file is first created, builds three tables:
 * player through BoxPlayer.createDatabase, answer for saved solutions, and boxlevel with one row
 * per level. SQLiteOpenHelper calls onCreate only when the file has no schema yet, so these
 * statements run once per install. The 208 boxlevel rows line up with levels 1 to 208, the same
 * range as a player's current level and the counted positions of the score string.
 */
package com.selnolix.hitv.happyporter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * File name of the database; changing it makes the helper create and fill a fresh database
     * while the old file stays as it was.
     */
    public static final String DATABASE_NAME = "com.selnolix.box.db";
    /**
     * Passed to SQLiteOpenHelper; a higher value on an existing file only triggers onUpgrade, so
     * tables and rows already there are left as they are.
     */
    public static final int DATABASE_VERSION = 1;
    Context context=null;
    /**
     * Package-private, so only classes in this package can construct it. The file opens lazily,
     * when a readable or writable database is first requested.
     */
    DatabaseHelper(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
        this.context=context;
    }
    /**
     * Empty: with the version fixed at 1 there is nothing to migrate, and any later version bump
     * would keep old tables and rows unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
	/**
	 * SQLiteOpenHelper runs onCreate inside a transaction, so if any statement here throws, none
	 * of the tables or rows are kept and creation is tried again on the next open.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creates the player table and its default player first. Answer rows point to players only
		// through the plain playerid column, with no foreign key.
		BoxPlayer.createDatabase(db);
		
		// Holds one row per player and level. saveAnswer finds a row by playerid and task and
		// compares totalstep (step plus push) to decide whether to overwrite. date holds
		// milliseconds since the epoch, and answer holds one or two bytes per move.
		db.execSQL("CREATE TABLE answer (" +
		        "id integer PRIMARY KEY AUTOINCREMENT," +
		        "playerid int," +
		        "task int," +
		        "step int," +
		        "push int," +
		        "totalstep int," +
		        "date integer," +
		        " answer blob);");

        // No primary key or uniqueness on id, so running insertLevel a second time would duplicate
        // every level. Here it runs once, right after this table is made.
        db.execSQL("CREATE TABLE boxlevel (" +
                "id int," +
                "level int);");
        
        // Must follow the CREATE TABLE above, since the inserts need the table to exist.
        insertLevel(db);
	}
	/**
	 * Adds 208 rows, pairing each level number from 1 to 208 with a level value, in ascending
	 * order. Each row is a separate execSQL with literal values. All of them run inside the
	 * onCreate transaction, so they commit together or not at all.
	 */
	void insertLevel(SQLiteDatabase db){
        // Ids start at 1, matching a new player's first level and the first counted position of
        // the score string.
        db.execSQL("insert into boxlevel values(1,30);");
        db.execSQL("insert into boxlevel values(2,40);");
        db.execSQL("insert into boxlevel values(3,53);");
        db.execSQL("insert into boxlevel values(4,49);");
        db.execSQL("insert into boxlevel values(5,58);");
        db.execSQL("insert into boxlevel values(6,75);");
        db.execSQL("insert into boxlevel values(7,73);");
        db.execSQL("insert into boxlevel values(8,69);");
        db.execSQL("insert into boxlevel values(9,71);");
        db.execSQL("insert into boxlevel values(10,75);");
        db.execSQL("insert into boxlevel values(11,70);");
        db.execSQL("insert into boxlevel values(12,66);");
        db.execSQL("insert into boxlevel values(13,67);");
        db.execSQL("insert into boxlevel values(14,71);");
        db.execSQL("insert into boxlevel values(15,69);");
        db.execSQL("insert into boxlevel values(16,74);");
        db.execSQL("insert into boxlevel values(17,72);");
        db.execSQL("insert into boxlevel values(18,69);");
        db.execSQL("insert into boxlevel values(19,76);");
        db.execSQL("insert into boxlevel values(20,73);");
        db.execSQL("insert into boxlevel values(21,70);");
        db.execSQL("insert into boxlevel values(22,75);");
        db.execSQL("insert into boxlevel values(23,78);");
        db.execSQL("insert into boxlevel values(24,69);");
        db.execSQL("insert into boxlevel values(25,72);");
        db.execSQL("insert into boxlevel values(26,75);");
        db.execSQL("insert into boxlevel values(27,80);");
        db.execSQL("insert into boxlevel values(28,71);");
        db.execSQL("insert into boxlevel values(29,72);");
        db.execSQL("insert into boxlevel values(30,76);");
        db.execSQL("insert into boxlevel values(31,79);");
        db.execSQL("insert into boxlevel values(32,76);");
        db.execSQL("insert into boxlevel values(33,80);");
        db.execSQL("insert into boxlevel values(34,74);");
        db.execSQL("insert into boxlevel values(35,75);");
        db.execSQL("insert into boxlevel values(36,71);");
        db.execSQL("insert into boxlevel values(37,73);");
        db.execSQL("insert into boxlevel values(38,70);");
        db.execSQL("insert into boxlevel values(39,75);");
        db.execSQL("insert into boxlevel values(40,73);");
        db.execSQL("insert into boxlevel values(41,77);");
        db.execSQL("insert into boxlevel values(42,72);");
        db.execSQL("insert into boxlevel values(43,72);");
        db.execSQL("insert into boxlevel values(44,79);");
        db.execSQL("insert into boxlevel values(45,76);");
        db.execSQL("insert into boxlevel values(46,75);");
        db.execSQL("insert into boxlevel values(47,75);");
        db.execSQL("insert into boxlevel values(48,69);");
        db.execSQL("insert into boxlevel values(49,68);");
        db.execSQL("insert into boxlevel values(50,72);");
        db.execSQL("insert into boxlevel values(51,72);");
        db.execSQL("insert into boxlevel values(52,73);");
        db.execSQL("insert into boxlevel values(53,70);");
        db.execSQL("insert into boxlevel values(54,71);");
        db.execSQL("insert into boxlevel values(55,76);");
        db.execSQL("insert into boxlevel values(56,75);");
        db.execSQL("insert into boxlevel values(57,77);");
        db.execSQL("insert into boxlevel values(58,73);");
        db.execSQL("insert into boxlevel values(59,72);");
        db.execSQL("insert into boxlevel values(60,72);");
        db.execSQL("insert into boxlevel values(61,76);");
        db.execSQL("insert into boxlevel values(62,73);");
        db.execSQL("insert into boxlevel values(63,75);");
        db.execSQL("insert into boxlevel values(64,72);");
        db.execSQL("insert into boxlevel values(65,72);");
        db.execSQL("insert into boxlevel values(66,45);");
        db.execSQL("insert into boxlevel values(67,55);");
        db.execSQL("insert into boxlevel values(68,57);");
        db.execSQL("insert into boxlevel values(69,70);");
        db.execSQL("insert into boxlevel values(70,85);");
        db.execSQL("insert into boxlevel values(71,90);");
        db.execSQL("insert into boxlevel values(72,78);");
        db.execSQL("insert into boxlevel values(73,80);");
        db.execSQL("insert into boxlevel values(74,80);");
        db.execSQL("insert into boxlevel values(75,79);");
        db.execSQL("insert into boxlevel values(76,78);");
        db.execSQL("insert into boxlevel values(77,87);");
        db.execSQL("insert into boxlevel values(78,85);");
        db.execSQL("insert into boxlevel values(79,80);");
        db.execSQL("insert into boxlevel values(80,48);");
        db.execSQL("insert into boxlevel values(81,50);");
        db.execSQL("insert into boxlevel values(82,58);");
        db.execSQL("insert into boxlevel values(83,52);");
        db.execSQL("insert into boxlevel values(84,60);");
        db.execSQL("insert into boxlevel values(85,89);");
        db.execSQL("insert into boxlevel values(86,83);");
        db.execSQL("insert into boxlevel values(87,79);");
        db.execSQL("insert into boxlevel values(88,82);");
        db.execSQL("insert into boxlevel values(89,88);");
        db.execSQL("insert into boxlevel values(90,90);");
        db.execSQL("insert into boxlevel values(91,79);");
        db.execSQL("insert into boxlevel values(92,76);");
        db.execSQL("insert into boxlevel values(93,82);");
        db.execSQL("insert into boxlevel values(94,87);");
        db.execSQL("insert into boxlevel values(95,91);");
        db.execSQL("insert into boxlevel values(96,89);");
        db.execSQL("insert into boxlevel values(97,90);");
        db.execSQL("insert into boxlevel values(98,87);");
        db.execSQL("insert into boxlevel values(99,91);");
        // Ids rise by one per statement with no gaps, so after a single run a lookup by id returns
        // exactly one row.
        db.execSQL("insert into boxlevel values(100,56);");
        db.execSQL("insert into boxlevel values(101,68);");
        db.execSQL("insert into boxlevel values(102,81);");
        db.execSQL("insert into boxlevel values(103,72);");
        db.execSQL("insert into boxlevel values(104,76);");
        db.execSQL("insert into boxlevel values(105,82);");
        db.execSQL("insert into boxlevel values(106,71);");
        db.execSQL("insert into boxlevel values(107,88);");
        db.execSQL("insert into boxlevel values(108,85);");
        db.execSQL("insert into boxlevel values(109,86);");
        db.execSQL("insert into boxlevel values(110,85);");
        db.execSQL("insert into boxlevel values(111,89);");
        db.execSQL("insert into boxlevel values(112,88);");
        db.execSQL("insert into boxlevel values(113,91);");
        db.execSQL("insert into boxlevel values(114,93);");
        db.execSQL("insert into boxlevel values(115,95);");
        db.execSQL("insert into boxlevel values(116,91);");
        db.execSQL("insert into boxlevel values(117,95);");
        db.execSQL("insert into boxlevel values(118,90);");
        db.execSQL("insert into boxlevel values(119,85);");
        db.execSQL("insert into boxlevel values(120,84);");
        db.execSQL("insert into boxlevel values(121,83);");
        db.execSQL("insert into boxlevel values(122,86);");
        db.execSQL("insert into boxlevel values(123,85);");
        db.execSQL("insert into boxlevel values(124,83);");
        db.execSQL("insert into boxlevel values(125,85);");
        db.execSQL("insert into boxlevel values(126,88);");
        db.execSQL("insert into boxlevel values(127,87);");
        db.execSQL("insert into boxlevel values(128,90);");
        db.execSQL("insert into boxlevel values(129,89);");
        db.execSQL("insert into boxlevel values(130,89);");
        db.execSQL("insert into boxlevel values(131,85);");
        db.execSQL("insert into boxlevel values(132,93);");
        db.execSQL("insert into boxlevel values(133,78);");
        db.execSQL("insert into boxlevel values(134,75);");
        db.execSQL("insert into boxlevel values(135,90);");
        db.execSQL("insert into boxlevel values(136,90);");
        db.execSQL("insert into boxlevel values(137,87);");
        db.execSQL("insert into boxlevel values(138,96);");
        db.execSQL("insert into boxlevel values(139,82);");
        db.execSQL("insert into boxlevel values(140,91);");
        db.execSQL("insert into boxlevel values(141,93);");
        db.execSQL("insert into boxlevel values(142,92);");
        db.execSQL("insert into boxlevel values(143,89);");
        db.execSQL("insert into boxlevel values(144,87);");
        db.execSQL("insert into boxlevel values(145,80);");
        db.execSQL("insert into boxlevel values(146,91);");
        db.execSQL("insert into boxlevel values(147,88);");
        db.execSQL("insert into boxlevel values(148,91);");
        db.execSQL("insert into boxlevel values(149,95);");
        db.execSQL("insert into boxlevel values(150,92);");
        db.execSQL("insert into boxlevel values(151,94);");
        db.execSQL("insert into boxlevel values(152,91);");
        db.execSQL("insert into boxlevel values(153,90);");
        db.execSQL("insert into boxlevel values(154,86);");
        db.execSQL("insert into boxlevel values(155,93);");
        db.execSQL("insert into boxlevel values(156,90);");
        db.execSQL("insert into boxlevel values(157,93);");
        db.execSQL("insert into boxlevel values(158,90);");
        db.execSQL("insert into boxlevel values(159,93);");
        db.execSQL("insert into boxlevel values(160,89);");
        db.execSQL("insert into boxlevel values(161,93);");
        db.execSQL("insert into boxlevel values(162,84);");
        db.execSQL("insert into boxlevel values(163,90);");
        db.execSQL("insert into boxlevel values(164,92);");
        db.execSQL("insert into boxlevel values(165,96);");
        db.execSQL("insert into boxlevel values(166,93);");
        db.execSQL("insert into boxlevel values(167,90);");
        db.execSQL("insert into boxlevel values(168,94);");
        db.execSQL("insert into boxlevel values(169,81);");
        db.execSQL("insert into boxlevel values(170,93);");
        db.execSQL("insert into boxlevel values(171,94);");
        db.execSQL("insert into boxlevel values(172,93);");
        db.execSQL("insert into boxlevel values(173,91);");
        db.execSQL("insert into boxlevel values(174,96);");
        db.execSQL("insert into boxlevel values(175,96);");
        db.execSQL("insert into boxlevel values(176,94);");
        db.execSQL("insert into boxlevel values(177,89);");
        db.execSQL("insert into boxlevel values(178,90);");
        db.execSQL("insert into boxlevel values(179,92);");
        db.execSQL("insert into boxlevel values(180,92);");
        db.execSQL("insert into boxlevel values(181,100);");
        db.execSQL("insert into boxlevel values(182,96);");
        db.execSQL("insert into boxlevel values(183,80);");
        db.execSQL("insert into boxlevel values(184,9);");
        db.execSQL("insert into boxlevel values(185,90);");
        db.execSQL("insert into boxlevel values(186,82);");
        db.execSQL("insert into boxlevel values(187,95);");
        db.execSQL("insert into boxlevel values(188,95);");
        db.execSQL("insert into boxlevel values(189,93);");
        db.execSQL("insert into boxlevel values(190,87);");
        db.execSQL("insert into boxlevel values(191,89);");
        db.execSQL("insert into boxlevel values(192,91);");
        db.execSQL("insert into boxlevel values(193,88);");
        db.execSQL("insert into boxlevel values(194,91);");
        db.execSQL("insert into boxlevel values(195,92);");
        db.execSQL("insert into boxlevel values(196,88);");
        db.execSQL("insert into boxlevel values(197,95);");
        db.execSQL("insert into boxlevel values(198,85);");
        db.execSQL("insert into boxlevel values(199,93);");
        db.execSQL("insert into boxlevel values(200,92);");
        db.execSQL("insert into boxlevel values(201,92);");
        db.execSQL("insert into boxlevel values(202,98);");
        db.execSQL("insert into boxlevel values(203,95);");
        db.execSQL("insert into boxlevel values(204,93);");
        db.execSQL("insert into boxlevel values(205,90);");
        db.execSQL("insert into boxlevel values(206,80);");
        db.execSQL("insert into boxlevel values(207,86);");
        // The last id, 208, matches the top of the 1 to 208 range for curtask and the last index
        // of the 209-character score string.
        db.execSQL("insert into boxlevel values(208,89);");
	}
}
