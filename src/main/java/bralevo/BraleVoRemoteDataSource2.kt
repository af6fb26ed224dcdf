/*
 * Adapts a BraleVoDataSource to the ReceiptScanRemoteSource interface. Each of the three overrides
 * makes one call, decodes the response body as JSON into a service model, and maps that model to
 * the app's own type. Decoding runs inside Outcome.map on the call's result, and any exception
 * thrown there is caught and returned as Failure.Unexpected. Scan results pass through of and
 * toFailureReason, which fold several server substatuses into one generic reason.
 */
package bralevo

import app.util2.Logging
import com.caltano.platform.domain.bralevo.models.FailureReason
import com.caltano.platform.swiftlyservice.bralevo.api.UploadReceiptResponseDto
import com.caltano.platform.swiftlyservice.bralevo.model.LoadingWidgetResponse
import com.caltano.platform.swiftlyservice.bralevo.model.BraleVo
import com.caltano.platform.swiftlyservice.bralevo.model.BraleVoStatus
import com.caltano.platform.swiftlyservice.bralevo.model.BraleVoSubstatus
import failure.Failure
import kotlin.random.Random
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import outcome.Outcome
import remote.ReceiptScanRemoteSource
import selririx.FileData
import selririx.ScanAnimation
import selririx.UploadStatus

class BraleVoRemoteDataSource2(
	private val braleVoApi: BraleVoDataSource
) : ReceiptScanRemoteSource {
	override suspend fun uploadReceipts(
		scans: List<FileData>,
		probe: ((Long, Long) -> Unit)?
	): Outcome<String, Failure> {
		// The probe callback is handed to the data source as its progress listener, with its two
		// Long arguments passed on unchanged.
		val outcome = braleVoApi.uploadReceipts(files = scans, progress = probe)
		val data: Outcome<UploadReceiptResponseDto, Failure> = try {
			outcome.map { response ->
				// A random id pairs the start and done log lines
				val start = Random.nextInt()
				Logging.logger.v(tag = "Timing") { "HTTP parsing started $start" }
				// Lenient parsing accepts loosely formatted JSON, and ignoreUnknownKeys lets the
				// server add fields without breaking decoding. A new Json instance is built on
				// every call.
				val result = Json { isLenient = true; ignoreUnknownKeys = true }
					.decodeFromString<UploadReceiptResponseDto>(response.body.orEmpty())
				Logging.logger.v(tag = "Timing") { "HTTP parsing done $start" }
				result
			}
		} catch (e: Exception) {
			Outcome.Failure(Failure.Unexpected(e))
		}
		// Only the braleVoId of the decoded response is kept, and it is returned as the scan id.
		return data.map { it.braleVoId }
	}

	override suspend fun getResults(scanId: String): Outcome<UploadStatus, Failure> {
		val outcome = braleVoApi.fetchScan(scanId = scanId)
		val data: Outcome<BraleVo, Failure> = try {
			outcome.map { response ->
				// A random id pairs the start and done log lines
				val start = Random.nextInt()
				Logging.logger.v(tag = "Timing") { "HTTP parsing started $start" }
				val result = Json { isLenient = true; ignoreUnknownKeys = true }
					.decodeFromString<BraleVo>(response.body.orEmpty())
				Logging.logger.v(tag = "Timing") { "HTTP parsing done $start" }
				result
			}
		} catch (e: Exception) {
			Outcome.Failure(Failure.Unexpected(e))
		}
		return data.map {
			// Both status and substatus are passed on, but the substatus only matters when the
			// status is FAILED.
			of(it.status, it.substatus)
		}
	}

	override suspend fun getAnimation(): Outcome<ScanAnimation, Failure> {
		val outcome = braleVoApi.fetchLoadingWidget()
		val data: Outcome<LoadingWidgetResponse, Failure> = try {
			outcome.map { response ->
				// A random id pairs the start and done log lines
				val start = Random.nextInt()
				Logging.logger.v(tag = "Timing") { "HTTP parsing started $start" }
				val result = Json { isLenient = true; ignoreUnknownKeys = true }
					.decodeFromString<LoadingWidgetResponse>(response.body.orEmpty())
				Logging.logger.v(tag = "Timing") { "HTTP parsing done $start" }
				result
			}
		} catch (e: Exception) {
			Outcome.Failure(Failure.Unexpected(e))
		}
		// Only animationUrl is kept from the widget response.
		return data.map { response ->
			ScanAnimation(
				animationUrl = response.animationUrl
			)
		}
	}

	/**
	 * Covers all four statuses. For example, FAILED with a null substatus gives
	 * UploadStatus.Failed(UNEXPECTED_EXCEPTION).
	 */
	private fun of(
		status: BraleVoStatus,
		substatus: BraleVoSubstatus?
	) = when (status) {
		BraleVoStatus.NEW -> UploadStatus.New
		BraleVoStatus.IN_PROGRESS -> UploadStatus.InProgress
		BraleVoStatus.COMPLETED -> UploadStatus.Completed
		BraleVoStatus.FAILED -> UploadStatus.Failed(substatus.toFailureReason())
	}

	/**
	 * This is an extension on a nullable substatus. A null value and any substatus without a
	 * matching FailureReason both become UNEXPECTED_EXCEPTION.
	 */
	private fun BraleVoSubstatus?.toFailureReason() = when (this) {
		null -> FailureReason.UNEXPECTED_EXCEPTION
		BraleVoSubstatus.DUPLICATED_SCAN -> FailureReason.DUPLICATED_SCAN
		BraleVoSubstatus.BLURRY_IMAGE -> FailureReason.BLURRY_IMAGE
		BraleVoSubstatus.PROVIDER_INSUFFICIENT_INFORMATION -> FailureReason.PROVIDER_INSUFFICIENT_INFORMATION
		BraleVoSubstatus.PROVIDER_HTTP_ERROR -> FailureReason.PROVIDER_HTTP_ERROR
		BraleVoSubstatus.PROVIDER_ERROR -> FailureReason.PROVIDER_ERROR
		BraleVoSubstatus.NON_PARTICIPATING_STORE -> FailureReason.NON_PARTICIPATING_STORE
		BraleVoSubstatus.OUTSIDE_SCAN_WINDOW -> FailureReason.OUTSIDE_SCAN_WINDOW
		BraleVoSubstatus.UNEXPECTED_EXCEPTION -> FailureReason.UNEXPECTED_EXCEPTION
		// These four substatuses are reported as UNEXPECTED_EXCEPTION, so callers cannot tell them
		// apart from a real unexpected error.
		BraleVoSubstatus.DAILY_USER_SCAN_LIMIT_REACHED -> FailureReason.UNEXPECTED_EXCEPTION
		BraleVoSubstatus.CHANNEL_NOT_ENABLED -> FailureReason.UNEXPECTED_EXCEPTION
		BraleVoSubstatus.TLOG_GENERATION_ERROR -> FailureReason.UNEXPECTED_EXCEPTION
		BraleVoSubstatus.NON_US_STATE_IN_RECEIPT -> FailureReason.UNEXPECTED_EXCEPTION
		BraleVoSubstatus.NO_ELIGIBLE_ITEMS -> FailureReason.NO_ELIGIBLE_ITEMS
		else -> FailureReason.UNEXPECTED_EXCEPTION
	}
}
