{"header":{"code":-1,"message":"${message!''}"},"body":{}}
