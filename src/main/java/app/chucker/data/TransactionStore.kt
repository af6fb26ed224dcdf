/*
 * Declares a LiveData lookup by id whose value may be null, a LiveData list of summaries, and a
 * delete-all call.
 */
package app.chucker.data

import androidx.lifecycle.LiveData
import com.chuckerteam.chucker.api.internal.data.entity.d_2
import com.chuckerteam.chucker.api.internal.data.entity.e_2

interface TransactionStore {

    fun getEntry(id: Long): LiveData<d_2?>

    fun deleteAll()

    val summaries: LiveData<List<e_2>>
}
