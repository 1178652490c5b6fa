-- EasyQL admin tables: API groups, API configs and console accounts.
CREATE TABLE IF NOT EXISTS e_api_group (
  id INT AUTO_INCREMENT PRIMARY KEY,
  prefix VARCHAR(64),
  name VARCHAR(128) NOT NULL,
  remark VARCHAR(512),
  created_time TIMESTAMP,
  status VARCHAR(2) NOT NULL DEFAULT '1'
);

-- status '1', '2', '3' (released) are live, '4' is deleted; path is the full request URI.
CREATE TABLE IF NOT EXISTS e_api_config (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  method VARCHAR(16),
  name VARCHAR(128),
  group_id INT,
  path VARCHAR(512),
  config_json CLOB,
  `desc` VARCHAR(1024),
  status VARCHAR(2),
  created_time TIMESTAMP NOT NULL,
  header_json CLOB,
  request_json CLOB,
  response_json CLOB,
  config_type INT,
  api_type INT,
  config_script CLOB
);

CREATE TABLE IF NOT EXISTS e_auth (
  id INT AUTO_INCREMENT PRIMARY KEY,
  account VARCHAR(64) NOT NULL,
  pwd VARCHAR(128) NOT NULL,
  status INT NOT NULL DEFAULT 1
);
