package com.MivoNix.Toplatestfreeringtone.common

import app.audio.repository.AudioDao
import app.comment.AppDao

/**
 * The app's Room database, mydata.db, with the tables audio, collect and apps. Room builds
 * MyDatabase_Impl from it.
 */
abstract class MyDatabase : i.t.j_2() {
    abstract fun audioDao(): AudioDao

    abstract fun appDao(): AppDao

    companion object {
        @JvmField
        var instance: MyDatabase? = null
    }
}
