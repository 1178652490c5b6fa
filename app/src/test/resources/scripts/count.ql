setting.uri("/eapi/script/count");
setting.method("GET");
return sql.get("select count(1) n from t_user");
