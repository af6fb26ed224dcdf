package graphqlmodel

/** Where in a GraphQL query an error was found. */
interface GraphqlQueryLocation {
    val line: Int
    val column: Int
}
