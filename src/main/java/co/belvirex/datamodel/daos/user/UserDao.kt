package co.belvirex.datamodel.daos.user

import androidx.room.Dao

/**
 * Access to stored users; the database has no user table and nothing in the app calls this yet.
 */
@Dao
interface UserDao
