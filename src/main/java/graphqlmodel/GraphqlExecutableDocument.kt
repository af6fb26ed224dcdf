package graphqlmodel

/** A GraphQL operation to send: its name, the query and its variables. */
interface GraphqlExecutableDocument {
    val name: String
    val query: String
    val variables: Map<String, Any?>?
}
