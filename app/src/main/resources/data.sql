-- Example table of the README's APIs, and one console account for trying (admin / admin).
CREATE TABLE IF NOT EXISTS t_user (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(64) NOT NULL,
  age INT
);
INSERT INTO t_user (name, age) VALUES ('Ann', 30), ('Bob', 25);

INSERT INTO e_auth (account, pwd, status) VALUES ('admin', 'admin', 1);
