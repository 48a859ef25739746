package http

// Retrofit's annotations, under the names ApiService imports.
typealias Get = retrofit2.http.GET
typealias Post = retrofit2.http.POST
typealias Query = retrofit2.http.Query
typealias Field = retrofit2.http.Field
typealias Path = retrofit2.http.Path
/**
 * FormEncoded is Retrofit's FormUrlEncoded, which needs at least one Field parameter.
 */
typealias FormEncoded = retrofit2.http.FormUrlEncoded
