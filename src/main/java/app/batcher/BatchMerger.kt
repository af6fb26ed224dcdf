package app.batcher

/**
 * How a [DataFetchBatcher] joins single requests into one and splits the joined answer back (written from its
 * implementer `products.ProductByCategoryBatchMerger` and its caller, the batcher).
 */
interface BatchMerger<BatchedArgs, BatchedData, SingleArg, SingleData> {
    fun mergeArguments(args: List<SingleArg>): BatchedArgs

    fun mapResultForArgs(data: BatchedData, arg: SingleArg): SingleData
}
