/*
 * Creates the app's single Room database lazily and shares it.
 */
package com.nordetix.invoicegenerator.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {Client.class,Invoice.class, Item.class, Purchase.class, DeleteList.class}, version= 1, exportSchema=false)
public abstract class InvoiceRoomDatabase extends RoomDatabase {

    public abstract InvoiceDao invoiceDao();

    public static volatile InvoiceRoomDatabase INSTANCE;

    public static InvoiceRoomDatabase getDatabase(final Context context){
        // The volatile field lets later calls skip the lock, and the second null check stops two
        // threads that both saw null from each building a database.
        if(INSTANCE == null){
            synchronized (InvoiceRoomDatabase.class) {
                if (INSTANCE == null) {
                    // The application context keeps the database from holding an activity. A
                    // version change without a migration drops and rebuilds every table, losing
                    // stored rows.
                    INSTANCE = Room.databaseBuilder(
                            context.getApplicationContext(),
                            InvoiceRoomDatabase.class,
                            "invoice_database"
                    ).fallbackToDestructiveMigration().build();
                }
            }
        }
        return INSTANCE;
    }
}
