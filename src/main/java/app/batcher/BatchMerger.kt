package app.batcher

/**
 * Merges the single requests a [DataFetchBatcher] holds into one batched request and picks each single request's
 * answer out of the batched answer (written from the batcher, its only caller).
 */
interface BatchMerger<BatchedArgs, BatchedData, SingleArg, SingleData> {
    fun merge(args: List<SingleArg>): BatchedArgs

    fun demultiplex(data: BatchedData, arg: SingleArg): SingleData
}
