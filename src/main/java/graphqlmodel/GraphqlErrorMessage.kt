package graphqlmodel

/** A GraphQL error: its message, where in the query, the response path and extensions. */
interface GraphqlErrorMessage {
    val message: String
    val locations: List<GraphqlQueryLocation>
    val path: List<String>?
    val extensions: Map<String, String>?
}
