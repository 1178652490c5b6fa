setting.uri("/eapi/script/users");
setting.method("GET");
var users = sql.list("select name from t_user order by id");
var count = innerCall.execute("/eapi/script/count");
return users, count;
