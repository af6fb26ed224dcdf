/*
 * Declares LiveData reads for a search by code and path text and a lookup by id, plus a call that
 * deletes every transaction.
 */
package app.chucker.data

import androidx.lifecycle.LiveData
import com.chuckerteam.chucker.api.internal.data.entity.HttpTransaction
import com.chuckerteam.chucker.api.internal.data.entity.c_2

interface TransactionRepository {

    fun searchTransactions(codeQuery: String, pathQuery: String): LiveData<List<c_2>>

    fun getTransaction(id: Long): LiveData<HttpTransaction>

    fun deleteAll()

    val allTransactions: LiveData<List<c_2>>
}
