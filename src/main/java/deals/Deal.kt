package deals

import com.caltano.platform.feature.deals.models.DealCategory
import com.caltano.platform.feature.deals.models.DealType

/** A deal as the app shows it (built from the platform's offer by the remote source; dates as "MM/dd"). */
data class Deal(
    val id: String,
    val title: String,
    val type: DealType,
    val summary: String,
    val description: String,
    val brandName: String,
    val ageRestricted: Boolean,
    val displayCategory: List<String>,
    val beginAt: String,
    val endAt: String,
    val imageUrls: List<String>,
    val warningTitle: String,
    val warningDescription: String,
    val termsAndConditions: String,
    val upcs: List<String>,
    val category: DealCategory?,
)
