/*
 * Checks that filetimeSql keeps one saved play position and loop flag per file path: a later
 * addFileTime for the same path replaces the earlier values, and reading a path never stored
 * leaves the current time at zero.
 */
package com.telmerix.itingbbc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FiletimeSqlTest {
	@Test
	public void keepsOnePositionAndLoopFlagPerFile() {
		filetimeSql db = new filetimeSql(RuntimeEnvironment.getApplication(), "filetime.db", null, 1);
		db.addFileTime("/sd/a.mp3", 1000, 0);
		db.addFileTime("/sd/a.mp3", 4500, 1);
		db.addFileTime("/sd/b.mp3", 700, 0);
		db.readFileTime("/sd/a.mp3");
		assertEquals(4500, db.getCurTime());
		assertEquals(1, db.getIsLoop());
		db.readFileTime("/sd/none.mp3");
		assertEquals(0, db.getCurTime());
	}
}
